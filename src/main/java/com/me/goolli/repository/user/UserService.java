/*
 * Retrofit declarations of the account endpoints. Flowable methods emit the parsed response body,
 * while Completable methods only report whether the request succeeded. One profile path serves a
 * GET for reading and a PATCH for updating. The device token path takes the device id as its path
 * segment for both POST and DELETE.
 */
package com.me.goolli.repository.user;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.me.goolli.models.api.request.devicetoken.CreateDeviceTokenRequestBody;
import com.me.goolli.models.api.request.resetpassword.ResetPasswordRequestBody;
import com.me.goolli.models.api.request.signin.SignInRequestBody;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.api.response.TokenResponseBody;
import com.me.goolli.models.user.UserBody;

public interface UserService {

    @GET("/profile")
    Flowable<UserBody> getProfileInfo();

    @POST("/users")
    Flowable<SignUpResponseBody> signUp(@Body UserBody userBody);

    @POST("/password_resets")
    Completable resetPassword(@Body ResetPasswordRequestBody resetPasswordRequestBody);

    /**
     * The response carries the token in its data attributes, which UserRepository extracts.
     */
    @POST("/token")
    Flowable<TokenResponseBody> signIn(@Body SignInRequestBody tokenRequestBody);

    @POST("/devices/{device_id}/token")
    Completable registerDevicePushToken(
            @Path("device_id") String deviceId,
            @Body CreateDeviceTokenRequestBody requestBody);

    @DELETE("/devices/{device_id}/token")
    Completable unregisterDevicePushToken(@Path("device_id") String deviceId);

    @PATCH("/profile")
    Completable updateProfile(@Body UserBody userBody);
}
