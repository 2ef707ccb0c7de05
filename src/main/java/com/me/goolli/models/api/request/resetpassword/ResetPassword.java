/*
 * Entry holding the email for a password reset; its type stays null, so no type member is written.
 */
package com.me.goolli.models.api.request.resetpassword;

import com.me.goolli.models.api.BaseBodyData;

public class ResetPassword extends BaseBodyData<ResetPasswordAttributes, Void> {
    public ResetPassword(String email) {
        super(null, new ResetPasswordAttributes(email));
    }
}
