/*
 * Callbacks SignInPresenter uses on the sign-in screen: navigation, per-field error or normal
 * states, and the LoadingView indicator.
 */
package com.me.goolli.features.login.signin;

import com.me.goolli.base.view.LoadingView;

public interface SignInView extends LoadingView {

    void openMainScreen();
    void openResetPasswordScreen();
    void openSignUpScreen();

    void setPasswordErrorState(int resId);
    void setPasswordNormalState();
    void setUsernameErrorState(int resId);
    void setUsernameNormalState();

}
