/*
 * Request body that places a ResetPassword entry under "data", with EmptyJsonObject as meta type;
 * the no-argument constructor leaves data null.
 */
package com.me.goolli.models.api.request.resetpassword;

import com.me.goolli.models.EmptyJsonObject;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;

public class ResetPasswordRequestBody extends BaseBody<ResetPassword,
    EmptyJsonObject, BaseBodyData> {

    public ResetPasswordRequestBody() {}

    public ResetPasswordRequestBody(ResetPassword data) {
        super(data);
    }
}
