/*
 * Retrofit declaration of the avatar upload request.
 */
package com.me.goolli.repository.media;

import io.reactivex.Flowable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.avatar.Avatar;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

public interface MediaService {

    /**
     * Sent as a multipart POST to /avatars; the file part carries its own name inside the Part,
     * and metadata goes out as a part named metadata[filename].
     */
    @Multipart
    @POST("/avatars")
    Flowable<BaseBody<Avatar, EmptyJsonObject, BaseBodyData>> uploadAvatar(@Part MultipartBody.Part file, @Part("metadata[filename]") RequestBody metadata);

}
