/*
 * Builds the sign-in body object with type "tokens" and a SignInAttribute made from the given user
 * name and password.
 */
package com.me.goolli.models.api.request.signin;

import com.me.goolli.models.api.BaseBodyData;

public class SignInBody extends BaseBodyData<SignInAttribute, Void> {

    private static final String TYPE = "tokens";

    public SignInBody(String userName, String password) {
        super(TYPE, new SignInAttribute(userName, password));
    }
}
