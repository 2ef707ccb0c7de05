/*
 * Models one review parsed by Jackson, typed with ReviewAttributes and ReviewRelationships. Author
 * and bookmark access is handed on to the relationships object, so a missing author or bookmark
 * yields a null id. The recipient user is kept in a field Jackson ignores and has to be set by the
 * caller.
 */
package com.me.goolli.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.user.User;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Review extends BaseBodyData<ReviewAttributes, ReviewRelationships> {
    private User mRecipient;

    public String getAuthorId() {
        return getRelationships().getAuthorId();
    }

    public String getBookmarkId() {
        return getRelationships().getBookmarkId();
    }

    @JsonIgnore
    public User getRecipient() {
        return mRecipient;
    }

    public void removeBookmark() {
        getRelationships().removeBookmark();
    }

    public void setBookmark(String id) {
        getRelationships().setBookmark(id);
    }

    @JsonIgnore
    public void setRecipient(User recipient) {
        mRecipient = recipient;
    }
}
