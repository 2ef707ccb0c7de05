/*
 * Carries the search field's current text; the search bar posts one after each edit.
 */
package com.me.goolli.widgets.goollisearchview.events;

public class SearchQueryChangedEvent {

    private String mSearchQuery;

    public SearchQueryChangedEvent(String searchQuery) {
        mSearchQuery = searchQuery;
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }
}
