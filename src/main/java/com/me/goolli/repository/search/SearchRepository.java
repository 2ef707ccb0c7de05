/*
 * Searches users through SearchService and, when the response carries included avatars, sets on
 * each user the avatar whose id matches its relationship avatar id. The resulting list goes out
 * through the RxUtils async transformer.
 */
package com.me.goolli.repository.search;

import io.reactivex.Flowable;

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

    public Flowable<List<User>> findUsers(String searchRequest) {
        // A response whose user list is empty is filtered out, so the caller sees completion with
        // no list at all rather than an empty list.
        return mApi.findUsers(searchRequest)
                .filter(usersListBody -> !usersListBody.getResponseData().isEmpty())
                .flatMap(body -> combineUserInfoAndAvatars(body))
                .compose(RxUtils::async);
    }

    private Flowable<List<User>> combineUserInfoAndAvatars(UsersListBody usersListBody) {
        if (usersListBody.getIncluded() != null && !usersListBody.getIncluded().isEmpty()) {
            // Included entries are keyed by id, and a later duplicate id replaces an earlier one.
            // A user whose avatar id is not in the map gets a null avatar.
            return Flowable.zip(
                    Flowable.just(usersListBody.getResponseData()),
                    Flowable.fromIterable(usersListBody.getIncluded())
                            .toMap(BaseBodyData::getId)
                            .toFlowable(),
                    (users, avatars) -> {
                        for (User user : users) {
                            user.setAvatar(avatars.get(user.getRelationships().getAvatarId()));
                        }
                        return users;
                    });
        } else
            return Flowable.just(usersListBody.getResponseData());
    }
}
