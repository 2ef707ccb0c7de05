/*
 * Holds a review's text and its creation and update times, read by Jackson from the inserted-at,
 * text and updated-at JSON keys. Unknown keys are ignored, and a missing key leaves its field
 * null.
 */
package com.me.goolli.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReviewAttributes {
    @JsonProperty("inserted-at")
    private Date mCreationDate;
    @JsonProperty("text")
    private String mText;
    @JsonProperty("updated-at")
    private Date mUpdateDate;

    public Date getCreationDate() {
        return mCreationDate;
    }

    public String getText() {
        return mText;
    }

    public Date getUpdateDate() {
        return mUpdateDate;
    }
}
