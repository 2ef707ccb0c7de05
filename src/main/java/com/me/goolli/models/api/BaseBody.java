package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * BaseBody definr model for response body from api
 *
 * Field description:
 * D is data class
 * M is Meta class
 * I is Include class
 **/
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseBody<D, M, I extends BaseBodyData> {

    public BaseBody() {
        // for jackson serialisation
    }

    /**
     * Used by request bodies. Meta and included stay null, so they are left out of the written
     * JSON.
     */
    public BaseBody(D data) {
        mData = data;
    }

    @JsonProperty("meta")
    private M mMeta;

    public List<I> getIncluded() {
        return mIncluded;
    }

    public M getMeta() {
        return mMeta;
    }

    @JsonProperty("data")
    private D mData;

    @JsonProperty("included")
    protected List<I> mIncluded;

    /**
     * Ignored so the payload is written once, under the data key taken from the field.
     */
    @JsonIgnore
    public D getResponseData() {
        return mData;
    }

    public void setResponseData(D data) {
        mData = data;
    }
}
