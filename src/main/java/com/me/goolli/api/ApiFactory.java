package com.me.goolli.api;

import c.a.a.h;
import c.b.a.a_2;
import c.n;

import com.me.goolli.repository.OkHttpProvider;

import okhttp3.x;

/**
 * {@code ApiFactory} is used for retrofit and okhttp instances creation.
 */
public class ApiFactory {

    /**
     * Null until getRetrofitInstance first runs, so getHttpClient returns null before then.
     */
    private static x sHttpClient;
    private static n sRetrofit;

    private ApiFactory() {

    }

    public static x getHttpClient() {
        return sHttpClient;
    }

    /**
     * Built on the first call and reused. The base URL and client are fixed at that point.
     */
    public static n getRetrofitInstance() {
        if (sRetrofit == null) {
            sRetrofit = new n
                    .a_2()
                    .a("https://www.service.example")
                    .a(provideClient())
                    .a(a_2.a())
                    .a(h.a())
                    .a();
        }
        return sRetrofit;
    }

    private static x provideUnsafeClient() {
        if (sHttpClient == null) {
            sHttpClient = OkHttpProvider.provideUnsafeOkHttpProvider();
        }
        return sHttpClient;
    }

    private static x provideClient() {
        // Reuses any existing client rather than building a second one.
        if (sHttpClient == null) {
            sHttpClient = OkHttpProvider.provideClient();
        }
        return sHttpClient;
    }
}
