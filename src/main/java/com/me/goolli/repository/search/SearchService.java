/*
 * Retrofit endpoint that searches users by the search query, asking for included avatars in pages
 * of 30.
 */
package com.me.goolli.repository.search;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.me.goolli.models.user.UsersListBody;

public interface SearchService {

    @GET("/users?include=avatar&page[cursor]&page[limit]=30")
    Flowable<UsersListBody> findUsers(@Query("search") String searchRequest);
}
