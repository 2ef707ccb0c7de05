/*
 * Holds the login and password that Jackson writes under the "login" and "password" keys of a
 * sign-in request.
 */
package com.me.goolli.models.api.request.signin;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keeps account credentials.
 */

public class SignInAttribute {

    @JsonProperty("login")
    private String mLogin;

    @JsonProperty("password")
    private String mPassword;

    public SignInAttribute(String login, String password) {
        mLogin = login;
        mPassword = password;
    }
}
