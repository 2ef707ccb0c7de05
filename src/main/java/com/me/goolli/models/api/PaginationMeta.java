/*
 * Reads paging meta data: limit, size and the next-page cursor, taken from the hyphenated
 * "next-cursor" member.
 */
package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PaginationMeta {
    public String getNextPageCursor() {
        return mNextPageCursor;
    }

    /**
     * Boxed, so a missing limit or size stays null.
     */
    @JsonProperty("limit")
    private Integer mLimit;

    @JsonProperty("size")
    private Integer mSize;

    @JsonProperty("next-cursor")
    private String mNextPageCursor;
}
