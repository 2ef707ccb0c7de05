/*
 * Contract through which presenters report errors to a screen, as text, string resource or toast,
 * and send the user back to sign-in after clearing their data.
 */
package com.me.goolli.base.view;

public interface ErrorView {

    void showErrorMessage(String errorMessage);

    void showErrorMessage(int msgResId);

    void showUnexpectedError();

    void showNetworkError();

    void clearUserData();

    void openAuthorizationScreen();

    void showToastErrorMessage(int msgResId);

    void hideErrorMessage();
}
