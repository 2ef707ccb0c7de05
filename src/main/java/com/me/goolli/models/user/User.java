/*
 * User body object combining UserAttributes with AvatarRelationships; its type is "user" unless
 * the two-argument constructor passes another.
 */
package com.me.goolli.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.avatar.AvatarRelationships;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends BaseBodyData<UserAttributes, AvatarRelationships> {

    private static final String TYPE = "user";

    public User() {
        // required by json parser
    }

    public User(UserAttributes userAttributes) {
        super(TYPE, userAttributes);
    }

    public User(String type, UserAttributes attributes) {
        super(type, attributes);
    }

    /**
     * True only when attributes exist, the avatar has attributes and the original URL is set;
     * getAvatar and getAvatarUrls create empty objects on demand, so neither link in the chain
     * returns null.
     */
    public boolean hasAvatar() {
        return getAttributes() != null
                && getAttributes().getAvatar().getAttributes() != null
                && getAttributes().getAvatar().getAttributes().getAvatarUrls().getOriginal() != null;
    }

    public void setAvatar(Avatar avatar) {
        this.getAttributes().setAvatar(avatar);
    }

}
