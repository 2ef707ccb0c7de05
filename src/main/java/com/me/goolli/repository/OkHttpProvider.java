package com.me.goolli.repository;

import com.me.goolli.api.AuthenticationInterceptor;
import com.me.goolli.api.HttpSettingsInterceptor;

import javax.net.ssl.SSLSession;

import okhttp3.x;

/**
 * Static factory for HTTP clients; the private constructor prevents instantiation.
 */
public final class OkHttpProvider {

    private OkHttpProvider() {

    }

    /**
     * Each call builds a new client with its own interceptor instances, so callers should keep and
     * reuse the result.
     */
    public static x provideClient() {
        final x.a_2 builder = new x.a_2();

        builder.b(new HttpSettingsInterceptor());
        builder.a(new AuthenticationInterceptor());

        return builder.a();
    }

    public static x provideUnsafeOkHttpProvider() {
        return null;
    }

    private static boolean allowAllHostnames(final String hostname, final SSLSession session) {
        return true;
    }
}
