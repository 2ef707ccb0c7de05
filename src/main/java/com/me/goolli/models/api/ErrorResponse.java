/*
 * Reads the "errors" list of an API error body.
 */
package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ErrorResponse {
    public ErrorResponse() {}

    /**
     * Returns only the first entry; get(0) throws if the errors member was absent, leaving the
     * list null, or if it was empty.
     */
    @JsonIgnore
    public ErrorDescription getError() {
        return mErrors.get(0);
    }

    @JsonProperty("errors")
    private List<ErrorDescription> mErrors;
}
