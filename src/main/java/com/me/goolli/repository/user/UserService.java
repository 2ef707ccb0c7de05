package com.me.goolli.repository.user;

import a.b.b_2;
import a.b.f_2;

import c.c.a_2;
import c.c.f;
import c.c.n;
import c.c.o;
import c.c.s;

import com.me.goolli.models.api.request.devicetoken.CreateDeviceTokenRequestBody;
import com.me.goolli.models.api.request.resetpassword.ResetPasswordRequestBody;
import com.me.goolli.models.api.request.signin.SignInRequestBody;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.api.response.TokenResponseBody;
import com.me.goolli.models.user.UserBody;

public interface UserService {

    /**
     * Reading and updating the profile share the "/profile" path; only the annotation differs.
     */
    @f(a = "/profile")
    f_2<UserBody> getProfileInfo();

    @o(a = "/users")
    f_2<SignUpResponseBody> signUp(@a_2 UserBody userBody);

    @o(a = "/password_resets")
    b_2 resetPassword(@a_2 ResetPasswordRequestBody resetPasswordRequestBody);

    @o(a = "/token")
    f_2<TokenResponseBody> signIn(@a_2 SignInRequestBody tokenRequestBody);

    /**
     * Register and unregister use the same path. device_id is filled from deviceId, so it must be
     * a value that can appear in a URL path.
     */
    @o(a = "/devices/{device_id}/token")
    b_2 registerDevicePushToken(
            @s(a = "device_id") String deviceId,
            @a_2 CreateDeviceTokenRequestBody requestBody);

    @c.c.b_2(a = "/devices/{device_id}/token")
    b_2 unregisterDevicePushToken(@s(a = "device_id") String deviceId);

    @n(a = "/profile")
    b_2 updateProfile(@a_2 UserBody userBody);
}
