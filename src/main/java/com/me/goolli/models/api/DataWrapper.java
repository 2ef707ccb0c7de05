/*
 * Wraps any value under a single "data" member, so Jackson reads and writes {"data": ...} and
 * skips unknown members when reading.
 */
package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class DataWrapper<T> {
    public DataWrapper() {}

    public DataWrapper(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
    @JsonProperty("data")
    private T mData;
}
