/*
 * Callbacks for PasswordChangingPresenter. On top of LoadingView they add the screen changes and a
 * per-field error or normal state, and each error setter takes a string resource id for its
 * message.
 */
package com.me.goolli.features.settings.passwordchanging;

import com.me.goolli.base.view.LoadingView;

public interface PasswordChangingView extends LoadingView {

    void closeScreen();

    void openPasswordResettingScreen();

    void showPasswordUpdatedSuccessMessage();

    void setOldPasswordErrorState(int errorResId);

    void setOldPasswordNormalState();

    void setNewPasswordErrorState(int errorResId);

    void setNewPasswordNormalState();

    void setNewPasswordConfirmationErrorState(int errorResId);

    void setNewPasswordConfirmationNormalState();
}
