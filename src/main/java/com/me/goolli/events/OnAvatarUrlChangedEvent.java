package com.me.goolli.events;

import com.me.goolli.models.avatar.AvatarUrls;

/**
 * {@code OnAvatarUrlChangedEvent} carries the changed avatar URLs.
 */

public class OnAvatarUrlChangedEvent {

    /**
     * Dereferenced by the getter, so constructing the event with null makes `getSmallPreviewUrl`
     * throw `NullPointerException`.
     */
    private final AvatarUrls mAvatarUrls;

    public OnAvatarUrlChangedEvent(AvatarUrls avatarUrls) {
        this.mAvatarUrls = avatarUrls;
    }

    public String getSmallPreviewUrl() {
        return mAvatarUrls.getSmallPreview();
    }
}
