/*
 * Holds a user's profile fields, credentials and notification settings for JSON exchange, and
 * derives display strings from them: a full name, an @-prefixed username and a profile URL.
 * Instances come either from Jackson through the no-argument constructor or from Builder, which
 * hands every collected field over in one step. Getters are marked @JsonIgnore, so Jackson maps
 * the annotated fields directly, and null fields are left out on writing.
 */
package com.me.goolli.models.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.me.goolli.models.avatar.Avatar;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserAttributes {

    private static final String USER_URL_PATTERN = "https://www.reviews.example/%s";
    private static final String FULL_NAME_PATTERN = "%s %s";
    public static final String USERNAME_PATTERN = "@%s";

    @JsonProperty("username")
    private String mUsername;

    @JsonProperty("first-name")
    private String mFirstName;

    @JsonProperty("last-name")
    private String mLastName;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("password")
    private String mPassword;

    /**
     * Optional override for getFullName; without it, the name is built from the first and last
     * name.
     */
    private String mFullName;

    /**
     * Set through Builder or setAvatar; getAvatar never returns null.
     */
    private Avatar mAvatar;

    @JsonProperty("old-password")
    private String mOldPassword;

    /**
     * Stays null unless a notification flag is set, so "settings" is then omitted from written
     * JSON.
     */
    @JsonProperty("settings")
    private UserSettings mSettings;


    public UserAttributes() {
        // required by JSON parser
    }

    /**
     * Assigns references: the UserSettings and Avatar objects stay shared with the builder that
     * collected them.
     */
    private UserAttributes(Builder builder) {
        mUsername = builder.mUsername;
        mFirstName = builder.mFirstName;
        mLastName = builder.mLastName;
        mEmail = builder.mEmail;
        mPassword = builder.mPassword;
        mFullName = builder.mFullName;
        mAvatar = builder.mAvatar;
        mOldPassword = builder.mOldPassword;
        mSettings = builder.mSettings;
    }

    /**
     * Formats the profile URL for any username without needing an instance.
     */
    public static String createUserUrl(String username) {
        return String.format(USER_URL_PATTERN, username);
    }

    @JsonIgnore
    public Avatar getAvatar() {
        // Creates an empty Avatar on first access, so callers such as User.hasAvatar can chain
        // calls safely; the new Avatar then stays on this object.
        if (mAvatar == null) {
            mAvatar = new Avatar();
        }
        return mAvatar;
    }

    @JsonIgnore
    public String getEmail() {
        return mEmail;
    }

    @JsonIgnore
    public String getFirstName() {
        return mFirstName;
    }

    @JsonIgnore
    public String getFullName() {
        if (mFullName != null) {
            return mFullName;
        }
        // With first name "Ann" and last name "Lee" this gives "Ann Lee"; a null part prints as
        // "null".
        return String.format(FULL_NAME_PATTERN, getFirstName(), getLastName());
    }

    @JsonIgnore
    public String getLastName() {
        return mLastName;
    }

    @JsonIgnore
    public String getPassword() {
        return mPassword;
    }

    @JsonIgnore
    public UserSettings getSettings() {
        return mSettings;
    }

    @JsonIgnore
    public String getUserUrl() {
        // Gives the same result as createUserUrl for this user's own username.
        return String.format(USER_URL_PATTERN, getUsername());
    }

    @JsonIgnore
    public String getUsername() {
        return mUsername;
    }

    @JsonIgnore
    public String getUsernameWithPrefix() {
        // For username "ann" this gives "@ann".
        return String.format(USERNAME_PATTERN, getUsername());
    }

    @JsonIgnore
    public void setAvatar(Avatar avatar) {
        mAvatar = avatar;
    }

    public static class Builder {

        private Avatar mAvatar;
        private String mEmail;
        private String mFirstName;
        private String mFullName;
        private String mLastName;
        private String mOldPassword;
        private String mPassword;
        private UserSettings mSettings;
        private String mUsername;

        public Builder avatar(Avatar avatar) {
            mAvatar = avatar;
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }

        public Builder email(String email) {
            mEmail = email;
            return this;
        }

        public Builder firstName(String firstName) {
            mFirstName = firstName;
            return this;
        }

        public Builder fullName(String fullName) {
            mFullName = fullName;
            return this;
        }

        public Builder lastName(String lastName) {
            mLastName = lastName;
            return this;
        }

        public Builder oldPassword(String oldPassword) {
            mOldPassword = oldPassword;
            return this;
        }

        public Builder password(String password) {
            mPassword = password;
            return this;
        }

        /**
         * Both notification setters share one lazily created UserSettings, so setting both flags
         * fills a single object and setting neither leaves settings null.
         */
        public Builder setEmailNotificationsEnabled(boolean enabled){
            if (mSettings == null) {
                mSettings = new UserSettings();
            }
            mSettings.setEmailNotificationsEnabled(enabled);
            return this;
        }

        public Builder setPushNotificationsEnabled(boolean enabled) {
            if (mSettings == null) {
                mSettings = new UserSettings();
            }
            mSettings.setPushNotificationsEnabled(enabled);
            return this;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }
    }
}
