/*
 * Describes one API error by code, detail, status and title, each mapped to the JSON member of the
 * same name, with unknown members ignored.
 */
package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ErrorDescription {

    public String getCode() {
        return mCode;
    }

    public String getDetail() {
        return mDetail;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonProperty("code")
    private String mCode;

    @JsonProperty("detail")
    private String mDetail;

    /**
     * A primitive int, so when the JSON has no status member the value stays 0 rather than null.
     */
    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("title")
    private String mTitle;
}
