package com.me.goolli.repository.search;

import a.b.f_2;

import c.c.f;
import c.c.t;

import com.me.goolli.models.user.UsersListBody;

public interface SearchService {

    /**
     * page[cursor] is sent with no value and the page size is 30. The search term is bound under
     * the name "search".
     */
    @f(a = "/users?include=avatar&page[cursor]&page[limit]=30")
    f_2<UsersListBody> findUsers(@t(a = "search") String searchRequest);
}
