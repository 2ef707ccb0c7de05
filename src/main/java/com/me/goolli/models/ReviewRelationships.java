/*
 * Holds a review's links to its author, bookmark and recipient, each parsed from JSON as a wrapper
 * around relationship data that carries an id and a type. The id getters return null when either
 * the wrapper or its data is missing. The bookmark can also be set or cleared locally.
 */
package com.me.goolli.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.me.goolli.models.api.DataWrapper;
import com.me.goolli.models.api.RelationshipData;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReviewRelationships {
    @JsonProperty("author")
    private DataWrapper<RelationshipData> mAuthor;
    @JsonProperty("bookmark")
    private DataWrapper<RelationshipData> mBookmark;
    @JsonProperty("recipient")
    private DataWrapper<RelationshipData> mRecipient;

    @JsonIgnore
    public RelationshipData getAuthor() {
        return mAuthor.getData();
    }

    public String getAuthorId() {
        if (mAuthor != null && mAuthor.getData() != null) {
            return mAuthor.getData().getId();
        } else return null;
    }

    @JsonIgnore
    public RelationshipData getBookmark() {
        return mBookmark.getData();
    }

    public String getBookmarkId() {
        if (mBookmark != null && mBookmark.getData() != null) {
            return mBookmark.getData().getId();
        } else return null;
    }

    @JsonIgnore
    public RelationshipData getRecipient() {
        return mRecipient.getData();
    }

    public String getRecipientId() {
        if (mRecipient != null && mRecipient.getData() != null) {
            return mRecipient.getData().getId();
        } else return null;
    }

    public void removeBookmark() {
        // Dropping the whole wrapper makes getBookmarkId return null from then on.
        mBookmark = null;
    }

    public void setBookmark(String id) {
        // Builds a local relationship of type "bookmark", so getBookmarkId then returns the given
        // id.
        RelationshipData data = new RelationshipData(id, "bookmark");
        mBookmark = new DataWrapper<>(data);
    }
}
