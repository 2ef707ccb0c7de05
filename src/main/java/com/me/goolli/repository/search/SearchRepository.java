package com.me.goolli.repository.search;

import a.b.d.g;
import a.b.d.i;
import a.b.f_2;
import a.b.j;

import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UsersListBody;
import com.me.goolli.utils.rx.RxUtils;

import java.util.List;

public class SearchRepository {

    private final SearchService mApi;

    public SearchRepository(SearchService api) {
        mApi = api;
    }

    /**
     * Empty searches are cut off by the lambda below: it is true only when getResponseData() is
     * non-empty, so an empty result list never reaches combineUserInfoAndAvatars.
     */
    public f_2<List<User>> findUsers(String searchRequest) {
        return mApi.findUsers(searchRequest)
                .a((i<UsersListBody>) usersListBody -> !usersListBody.getResponseData().isEmpty())
                .a((g<UsersListBody, f_2<List<User>>>) body -> combineUserInfoAndAvatars(body))
                .a((j<?, ?>) RxUtils::async);
    }

    /**
     * Included entries are keyed by getId, and each user looks up its avatar by its relationship
     * avatar id. With no included entries, users are returned as they are.
     */
    private f_2<List<User>> combineUserInfoAndAvatars(UsersListBody usersListBody) {
        if (usersListBody.getIncluded() != null && !usersListBody.getIncluded().isEmpty()) {
            return f_2.a(
                    f_2.b(usersListBody.getResponseData()),
                    f_2.a(usersListBody.getIncluded())
                            .c((g<BaseBodyData, String>) BaseBodyData::getId)
                            .i_(),
                    (users, avatars) -> {
                        // The same User objects from the response are modified in place and
                        // returned.
                        for (User user : users) {
                            user.setAvatar(avatars.get(user.getRelationships().getAvatarId()));
                        }
                        return users;
                    });
        } else
            return f_2.b(usersListBody.getResponseData());
    }
}
