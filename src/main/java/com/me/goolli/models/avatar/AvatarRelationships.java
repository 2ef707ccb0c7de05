/*
 * Relationship part of a user record that points to an avatar by id; null fields are left out when
 * writing JSON.
 */
package com.me.goolli.models.avatar;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.me.goolli.models.api.DataWrapper;
import com.me.goolli.models.api.RelationshipData;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AvatarRelationships {

    @JsonProperty("avatar")
    private DataWrapper<RelationshipData> mAvatar;

    @JsonIgnore
    public String getAvatarId() {
        if (mAvatar != null && mAvatar.getData() != null) {
            return mAvatar.getData().getId();
        }
        return null;
    }
}
