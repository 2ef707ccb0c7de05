/*
 * Sign-in request body that passes one SignInBody to BaseBody; the no-argument constructor passes
 * nothing, so that slot stays unset.
 */
package com.me.goolli.models.api.request.signin;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;

public class SignInRequestBody extends BaseBody<SignInBody, EmptyJsonObject, BaseBodyData> {

    public SignInRequestBody() {
    }

    public SignInRequestBody(SignInBody signInBody) {
        super(signInBody);
    }
}
