package com.me.goolli.api;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;

public class HttpSettingsInterceptor implements u {
    @Override
    public ac intercept(u.a_2 chain) throws IOException {

        aa originalRequest = chain.a();

        final String contentType = originalRequest.a("Content-Type");

        // A missing Content-Type, or the default JSON one, is replaced with the JSON:API media
        // type. Any other type is left as is.
        if (contentType == null || contentType.equals("application/json; charset=UTF-8")) {
            originalRequest = originalRequest.e()
                    .a("Content-Type", "application/vnd.api+json")
                    .a(originalRequest.b(), originalRequest.d())
                    .b();
        }

        return chain.a(originalRequest);
    }
}
