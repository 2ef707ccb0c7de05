package com.me.goolli.repository.user;

import a.b.b_2;
import a.b.f_2;
import a.b.j;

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

    public b_2 resetPassword(String email) {
        // The reset response has no body; only success or failure is reported.
        return mApi.resetPassword(new ResetPasswordRequestBody(new ResetPassword(email)))
                .a(RxUtils.asyncCompletable());
    }

    public f_2<TokenAttribute> signIn(String email, String password) {
        // Only the token attributes are kept; the rest of the response body is dropped.
        return mApi.signIn(new SignInRequestBody(new SignInBody(email, password)))
                .b(tokenResponseBody -> tokenResponseBody.getResponseData().getAttributes())
                .a((j<?, ?>) RxUtils::async);
    }

    public f_2<SignUpResponseBody> signUp(UserAttributes userAttributes) {
        return mApi.signUp(new UserBody(new User(userAttributes)))
                .a((j<?, ?>) RxUtils::async);
    }

    /**
     * A password change goes through the same profile update call as other profile fields. The
     * body holds whatever is set in userAttributes.
     */
    public b_2 updatePassword(UserAttributes userAttributes) {
        return mApi.updateProfile(new UserBody(new User(userAttributes)))
                .a(RxUtils.asyncCompletable());
    }

    public f_2<User> getProfileInfo() {
        return mApi.getProfileInfo()
                .b(userBody -> {
                    // Only the first included entry is used, and it is cast to Avatar. Any other
                    // first entry type fails with ClassCastException. With no included entries the
                    // user is returned without an avatar.
                    if (userBody.getIncluded() != null && !userBody.getIncluded().isEmpty()) {
                        Avatar avatar = (Avatar) userBody.getIncluded().get(0);
                        userBody.getResponseData().setAvatar(avatar);
                    }
                    return userBody;
                })
                .b(UserBody::getResponseData)
                .a((j<?, ?>) RxUtils::async);
    }

    /**
     * deviceId goes into the path and deviceToken into the body.
     */
    public b_2 registerDeviceToken(String deviceId, String deviceToken) {
        return mApi
                .registerDevicePushToken(
                        deviceId,
                        new CreateDeviceTokenRequestBody(new CreateDeviceToken(deviceToken)))
                .a(RxUtils.asyncCompletable());
    }

    /**
     * Only the device id is needed here; the token is removed by path alone.
     */
    public b_2 unregisterDeviceToken(String deviceId) {
        return mApi
                .unregisterDevicePushToken(deviceId)
                .a(RxUtils.asyncCompletable());
    }
}
