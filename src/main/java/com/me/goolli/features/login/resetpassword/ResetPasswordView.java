/*
 * Callbacks the presenter uses to update the reset-password screen, plus LoadingView's indicator
 * calls.
 */
package com.me.goolli.features.login.resetpassword;

import com.me.goolli.base.view.LoadingView;

public interface ResetPasswordView extends LoadingView {

    void setEmailErrorState(int resId);
    void setEmailNormalState();

    void showPasswordResetSuccessMessage();
    void openSignInScreen();
    void openRegistrationScreen();
}
