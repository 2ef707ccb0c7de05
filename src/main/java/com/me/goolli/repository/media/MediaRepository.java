/*
 * Uploads an avatar through MediaService and gives callers the Avatar unwrapped from the response
 * envelope, with the stream passed through RxUtils.async.
 */
package com.me.goolli.repository.media;

import io.reactivex.Flowable;

import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.utils.rx.RxUtils;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

public class MediaRepository {

    private final MediaService mApi;

    public MediaRepository(MediaService api) {
        mApi = api;
    }

    /**
     * Each BaseBody the service emits maps to exactly one Avatar.
     */
    public Flowable<Avatar> uploadAvatar(MultipartBody.Part file, RequestBody metadata) {
        return mApi.uploadAvatar(file, metadata)
                .map(BaseBody::getResponseData)
                .compose(RxUtils::async);
    }
}
