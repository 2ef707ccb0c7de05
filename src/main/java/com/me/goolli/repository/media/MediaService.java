package com.me.goolli.repository.media;

import a.b.f_2;

import c.c.l;
import c.c.o;
import c.c.q;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.avatar.Avatar;

import okhttp3.ab;
import okhttp3.w;

public interface MediaService {

    /**
     * Sends the file together with a second value under the name metadata[filename] to the avatars
     * endpoint.
     */
    @l
    @o(a = "/avatars")
    f_2<BaseBody<Avatar, EmptyJsonObject, BaseBodyData>> uploadAvatar(@q w.b_2 file, @q(a = "metadata[filename]") ab metadata);

}
