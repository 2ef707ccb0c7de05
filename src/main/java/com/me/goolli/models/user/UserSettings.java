/*
 * Notification preferences written under "enable-email-notifications" and
 * "enable-push-notifications"; flags that are null are omitted from JSON.
 */
package com.me.goolli.models.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserSettings {

    /**
     * Boxed Boolean lets a flag stay unset (null) and be left out, where a primitive would always
     * write false.
     */
    @JsonProperty("enable-email-notifications")
    private Boolean mIsEmailNotificationsEnabled;

    @JsonProperty("enable-push-notifications")
    private Boolean mIsPushNotificationsEnabled;

    /**
     * Returns null when the flag was never set or parsed, so unboxing the result to boolean throws
     * NullPointerException.
     */
    @JsonIgnore
    public Boolean isEmailNotificationsEnabled() {
        return mIsEmailNotificationsEnabled;
    }

    @JsonIgnore
    public Boolean isPushNotificationsEnabled() {
        return mIsPushNotificationsEnabled;
    }

    public void setEmailNotificationsEnabled(boolean enabled) {
        mIsEmailNotificationsEnabled = enabled;
    }

    public void setPushNotificationsEnabled(boolean enabled) {
        mIsPushNotificationsEnabled = enabled;
    }
}
