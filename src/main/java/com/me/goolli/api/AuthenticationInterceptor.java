/*
 * While preferences say the user is signed in, adds a Bearer Authorization header with the stored
 * token to each request; otherwise the request passes through unchanged.
 */
package com.me.goolli.api;

import com.me.goolli.AppDelegate;
import com.me.goolli.utils.PrefsUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class AuthenticationInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request newRequest = chain.request();

        // Reads preferences through the static context, so it relies on `AppDelegate.onCreate`
        // having run first.
        if (PrefsUtils.isSignedIn(AppDelegate.sContext)) {
            newRequest = newRequest.newBuilder()
                    .header("Authorization", String.format("Bearer %s",
                            PrefsUtils.getAuthToken(AppDelegate.sContext)))
                    .method(newRequest.method(), newRequest.body())
                    .build();
        }

        return chain.proceed(newRequest);
    }
}
