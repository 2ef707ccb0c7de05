package com.me.goolli.api;

import com.me.goolli.AppDelegate;
import com.me.goolli.utils.PrefsUtils;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;

public class AuthenticationInterceptor implements u {

    @Override
    public ac intercept(u.a_2 chain) throws IOException {

        aa newRequest = chain.a();

        // Requests pass unchanged when the user is not signed in.
        if (PrefsUtils.isSignedIn(AppDelegate.sContext)) {
            // Rebuilds the request with a bearer token header taken from preferences.
            newRequest = newRequest.e()
                    .a("Authorization", String.format("Bearer %s",
                            PrefsUtils.getAuthToken(AppDelegate.sContext)))
                    .a(newRequest.b(), newRequest.d())
                    .b();
        }

        return chain.a(newRequest);
    }
}
