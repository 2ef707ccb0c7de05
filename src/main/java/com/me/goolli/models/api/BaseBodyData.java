/*
 * Holds one resource entry of an API body: an id, a type string, attributes of type T and
 * relationships of type R. Jackson fills id and relationships straight into their annotated
 * fields, since neither has a setter. Request classes set type and attributes through the
 * constructors, and null members are left out when writing.
 */
package com.me.goolli.models.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseBodyData<T, R> {

    public BaseBodyData() {
        // for jackson serialisation
    }

    public BaseBodyData(String type, T attributes) {
        mType = type;
        mAttributes = attributes;
    }

    public BaseBodyData(T attributes) {
        mAttributes = attributes;
    }

    public T getAttributes() {
        return mAttributes;
    }

    public String getId() {
        return mId;
    }

    public R getRelationships() {
        return mRelationships;
    }

    public String getType() {
        return mType;
    }

    public void setAttributes(T attributes) {
        mAttributes = attributes;
    }

    @JsonProperty("id")
    private String mId;

    @JsonProperty("relationships")
    private R mRelationships;

    @JsonProperty("attributes")
    private T mAttributes;

    @JsonProperty("type")
    private String mType;
}
