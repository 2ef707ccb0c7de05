/*
 * Names a related resource by id and type, mapped to the "id" and "type" members. The no-argument
 * constructor lets Jackson build it and fill the fields, while the two-argument one sets both for
 * outgoing data.
 */
package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RelationshipData {
    public RelationshipData() {}

    public RelationshipData(String id, String type) {
        mId = id;
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setType(String type) {
        mType = type;
    }

    @JsonProperty("id")
    private String mId;

    @JsonProperty("type")
    private String mType;
}
