/*
 * Static factory for OkHttp clients that cannot be instantiated; each provideClient call builds a
 * new client carrying the HTTP settings and authentication interceptors.
 */
package com.me.goolli.repository;

import com.me.goolli.api.AuthenticationInterceptor;
import com.me.goolli.api.HttpSettingsInterceptor;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public final class OkHttpProvider {

    private OkHttpProvider() {

    }

    public static OkHttpClient provideClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // As a network interceptor it runs for each actual network request, including redirects,
        // and after the application interceptor added below.
        builder.addNetworkInterceptor(new HttpSettingsInterceptor());
        builder.addInterceptor(new AuthenticationInterceptor());

        return builder.build();
    }

    public static OkHttpClient provideUnsafeOkHttpClient() {
        return null;
    }

    private static boolean allowAllHostnames(final String hostname, final SSLSession session) {
        return true;
    }
}
