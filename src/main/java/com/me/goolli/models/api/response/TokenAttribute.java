/*
 * Reads the access token from the "access-token" key; the field has no setter, so Jackson fills it
 * directly.
 */
package com.me.goolli.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenAttribute {

    @JsonProperty("access-token")
    private String mAccessToken;

    public TokenAttribute() {
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
