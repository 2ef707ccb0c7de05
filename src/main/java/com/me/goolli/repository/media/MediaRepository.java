package com.me.goolli.repository.media;

import a.b.f_2;

import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.utils.rx.RxUtils;

import okhttp3.ab;
import okhttp3.w;

public class MediaRepository {

    private final MediaService mApi;

    public MediaRepository(MediaService api) {
        mApi = api;
    }

    /**
     * Uploads the avatar file with its filename metadata. Only the response data is passed on, not
     * the whole response body.
     */
    public f_2<Avatar> uploadAvatar(w.b_2 file, ab metadata) {
        return mApi.uploadAvatar(file, metadata)
                .b(BaseBody::getResponseData)
                .a(RxUtils::async);
    }
}
