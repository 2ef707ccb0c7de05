/*
 * Holds four sizes of avatar image URL, mapped to the "s-preview", "m-preview", "preview" and
 * "original" keys; unknown keys are ignored.
 */
package com.me.goolli.models.avatar;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvatarUrls {

    @JsonProperty("s-preview")
    private String mSmallPreview;

    @JsonProperty("m-preview")
    private String mMediumPreview;

    @JsonProperty("preview")
    private String mPreview;

    @JsonProperty("original")
    private String mOriginal;

    /**
     * Leaves all four URLs null; AvatarAttributes uses such an empty instance when no urls were
     * parsed.
     */
    public AvatarUrls() {
        // required by json parser
    }

    /**
     * Arguments run from smallest preview to original; swapping two strings still compiles but
     * stores URLs under the wrong keys.
     */
    public AvatarUrls(String smallPreview, String mediumPreview, String preview, String original) {
        mSmallPreview = smallPreview;
        mMediumPreview = mediumPreview;
        mPreview = preview;
        mOriginal = original;
    }

    public String getMediumPreview() {
        return mMediumPreview;
    }

    public String getOriginal() {
        return mOriginal;
    }

    public String getPreview() {
        return mPreview;
    }

    public String getSmallPreview() {
        return mSmallPreview;
    }
}
