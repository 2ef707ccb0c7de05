/*
 * Wraps the view's showSearchResults as an RxJava Consumer, so each list emitted by a user search
 * replaces the shown results.
 */
package com.me.goolli.features.search;

import io.reactivex.functions.Consumer;

import com.me.goolli.models.user.User;

import java.util.List;

final class SearchResultsConsumer implements Consumer {

    private final SearchView view;

    private SearchResultsConsumer(SearchView view) {
        this.view = view;
    }

    static Consumer forView(SearchView view) {
        return new SearchResultsConsumer(view);
    }

    /**
     * The unchecked cast assumes every emitted item is a List of User.
     */
    @Override
    public void accept(Object o) {
        //noinspection unchecked
        view.showSearchResults((List<User>) o);
    }
}
