/*
 * Carries the email address for a password reset, written as the "email" member.
 */
package com.me.goolli.models.api.request.resetpassword;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResetPasswordAttributes {

    public ResetPasswordAttributes(String email) {
        mEmail = email;
    }

    @JsonProperty("email")
    private String mEmail;
}
