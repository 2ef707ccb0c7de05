/*
 * Avatar body object whose attributes hold the avatar's image URLs.
 */
package com.me.goolli.models.avatar;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBodyData;

public class Avatar extends BaseBodyData<AvatarAttributes, EmptyJsonObject> {

    /**
     * Nests the four URLs into AvatarUrls inside a new AvatarAttributes, in order from smallest
     * preview to original; the argument order must match the AvatarUrls constructor.
     */
    public Avatar(String smallPreviewAvatarUrl, String mediumPreviewAvatarUrl,
                  String previewAvatarUrl, String originalAvatarUrl) {
        super(new AvatarAttributes(
                new AvatarUrls(smallPreviewAvatarUrl, mediumPreviewAvatarUrl,
                        previewAvatarUrl, originalAvatarUrl)));
    }

    public Avatar(){
        // required by json parser
    }

}
