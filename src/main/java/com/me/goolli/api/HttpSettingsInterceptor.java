/*
 * Sets Content-Type to the JSON:API media type when a request has none or has JSON with a UTF-8
 * charset; any other content type is left as is.
 */
package com.me.goolli.api;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class HttpSettingsInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request originalRequest = chain.request();

        final String contentType = originalRequest.header("Content-Type");

        // Exact string comparison, so for example `"application/json"` without the charset suffix,
        // or with different spacing, is not rewritten.
        if (contentType == null || contentType.equals("application/json; charset=UTF-8")) {
            originalRequest = originalRequest.newBuilder()
                    .header("Content-Type", "application/vnd.api+json")
                    .method(originalRequest.method(), originalRequest.body())
                    .build();
        }

        return chain.proceed(originalRequest);
    }
}
