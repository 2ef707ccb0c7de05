/*
 * Lazily builds one Retrofit instance and reuses it on later calls. Its base URL comes from the
 * `goolli.api.url` system property, falling back to a default, with a Jackson converter and an
 * RxJava2 call adapter. The OkHttp client is created once and cached in `sHttpClient`, which both
 * private providers fill and `getHttpClient` exposes.
 */
package com.me.goolli.api;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.Retrofit;

import com.me.goolli.repository.OkHttpProvider;

import okhttp3.OkHttpClient;

/**
 * {@code ApiFactory} is used for retrofit and okhttp instances creation.
 */
public class ApiFactory {

    private static OkHttpClient sHttpClient;
    private static Retrofit sRetrofit;

    private ApiFactory() {

    }

    /**
     * Returns null until a Retrofit instance or a provider call has created the client.
     */
    public static OkHttpClient getHttpClient() {
        return sHttpClient;
    }

    public static Retrofit getRetrofitInstance() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("goolli.api.url", "https://www.service.example"))
                    .client(provideClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * Shares the cached field with `provideClient`, so whichever runs first decides the client
     * every later caller gets.
     */
    private static OkHttpClient provideUnsafeClient() {
        if (sHttpClient == null) {
            sHttpClient = OkHttpProvider.provideUnsafeOkHttpClient();
        }
        return sHttpClient;
    }

    private static OkHttpClient provideClient() {
        if (sHttpClient == null) {
            sHttpClient = OkHttpProvider.provideClient();
        }
        return sHttpClient;
    }
}
