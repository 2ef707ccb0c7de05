/*
 * Turns account calls into UserService requests. Plain arguments are wrapped in request body
 * objects, and responses are unwrapped where a caller needs only part of them. Every returned
 * stream goes through an RxUtils async transformer, and Completable results only signal success or
 * error. The repository holds no state besides the service, so its calls need no particular order.
 */
package com.me.goolli.repository.user;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import com.me.goolli.models.api.request.devicetoken.CreateDeviceToken;
import com.me.goolli.models.api.request.devicetoken.CreateDeviceTokenRequestBody;
import com.me.goolli.models.api.request.resetpassword.ResetPassword;
import com.me.goolli.models.api.request.resetpassword.ResetPasswordRequestBody;
import com.me.goolli.models.api.request.signin.SignInBody;
import com.me.goolli.models.api.request.signin.SignInRequestBody;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.api.response.TokenAttribute;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.models.user.UserBody;
import com.me.goolli.utils.rx.RxUtils;

public class UserRepository {

    private final UserService mApi;

    public UserRepository(UserService api) {
        mApi = api;
    }

    public Completable resetPassword(String email) {
        return mApi.resetPassword(new ResetPasswordRequestBody(new ResetPassword(email)))
                .compose(RxUtils.asyncCompletable());
    }

    /**
     * Emits only the token attributes taken from the response data; the rest of the response body
     * is dropped.
     */
    public Flowable<TokenAttribute> signIn(String email, String password) {
        return mApi.signIn(new SignInRequestBody(new SignInBody(email, password)))
                .map(tokenResponseBody -> tokenResponseBody.getResponseData().getAttributes())
                .compose(RxUtils::async);
    }

    public Flowable<SignUpResponseBody> signUp(UserAttributes userAttributes) {
        return mApi.signUp(new UserBody(new User(userAttributes)))
                .compose(RxUtils::async);
    }

    /**
     * Sends the attributes as a user through the profile PATCH endpoint, so which fields change
     * depends only on what userAttributes holds.
     */
    public Completable updatePassword(UserAttributes userAttributes) {
        return mApi.updateProfile(new UserBody(new User(userAttributes)))
                .compose(RxUtils.asyncCompletable());
    }

    public Flowable<User> getProfileInfo() {
        return mApi.getProfileInfo()
                .map(userBody -> {
                    // Only the first included entry is used, as the Avatar. Any other
                    // first entry type fails with ClassCastException. With no included entries the
                    // user is returned without an avatar.
                    if (userBody.getIncluded() != null && !userBody.getIncluded().isEmpty()) {
                        Avatar avatar = userBody.getIncluded().get(0);
                        // The avatar is set on the response data object itself, which the next map
                        // step emits as the user.
                        userBody.getResponseData().setAvatar(avatar);
                    }
                    return userBody;
                })
                .map(UserBody::getResponseData)
                .compose(RxUtils::async);
    }

    /**
     * Posts the push token under the device's path; unregisterDeviceToken deletes the token at
     * that same path.
     */
    public Completable registerDeviceToken(String deviceId, String deviceToken) {
        return mApi
                .registerDevicePushToken(
                        deviceId,
                        new CreateDeviceTokenRequestBody(new CreateDeviceToken(deviceToken)))
                .compose(RxUtils.asyncCompletable());
    }

    public Completable unregisterDeviceToken(String deviceId) {
        return mApi
                .unregisterDevicePushToken(deviceId)
                .compose(RxUtils.asyncCompletable());
    }
}
