/*
 * Attribute part of an avatar: its URL set under the "urls" key, plus shortcuts for the original
 * and preview URLs.
 */
package com.me.goolli.models.avatar;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvatarAttributes {

    @JsonProperty("urls")
    private AvatarUrls mAvatarUrls;

    public AvatarAttributes() {
        // required by json parser
    }

    public AvatarAttributes(AvatarUrls avatarUrls) {
        mAvatarUrls = avatarUrls;
    }

    /**
     * Creates an empty AvatarUrls on first access when none was parsed, so the shortcut getters
     * return null instead of throwing.
     */
    public AvatarUrls getAvatarUrls() {
        if (mAvatarUrls == null) {
            mAvatarUrls = new AvatarUrls();
        }
        return mAvatarUrls;
    }

    public String getOriginalAvatarUrl() {
        return getAvatarUrls().getOriginal();
    }

    public String getPreviewAvatarUrl() {
        return getAvatarUrls().getPreview();
    }
}
