/*
 * Validates the password change form and, when all three fields pass, sends the old and new
 * passwords to the user repository. Fields are checked in order: old password, then new password,
 * then confirmation. Checking stops at the first failing field, so later fields keep their
 * previous error or normal state. The three boolean fields carry the outcome from validation to
 * the request decision. The request is wrapped to show loading on the view, success is reported by
 * PasswordUpdatedCallback, and failures go to the ErrorView.
 */
package com.me.goolli.features.settings.passwordchanging;

import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.ValidationUtils;
import com.me.goolli.utils.rx.RxDecor;

public class PasswordChangingPresenter {

    private final PasswordChangingView mView;
    private final ErrorView mErrorView;

    /**
     * Set only by the validate methods, so a field skipped in one pass keeps its value from an
     * earlier pass.
     */
    private boolean mIsOldPasswordValid;
    private boolean mIsNewPasswordValid;
    private boolean mIsNewPasswordConfirmationValid;

    public PasswordChangingPresenter(PasswordChangingView view, ErrorView errorView) {
        mView = view;
        mErrorView = errorView;
    }

    public void handleCloseClick() {
        mView.closeScreen();
    }

    public void handleChangePasswordClick(String oldPassword, String newPassword,
                                          String newPasswordConfirmation) {

        validateFields(oldPassword, newPassword, newPasswordConfirmation);

        // Stale flags cannot trigger a request. A field is skipped only after an earlier one
        // failed, so the chain is already false. For example, with an empty old password
        // mIsOldPasswordValid is false, the other two fields are not rechecked, and no request is
        // made.
        if (mIsOldPasswordValid && mIsNewPasswordValid && mIsNewPasswordConfirmationValid) {

            // Only the old and new passwords are sent. The confirmation serves only the match
            // check.
            UserAttributes attributes = new UserAttributes.Builder()
                .oldPassword(oldPassword)
                .password(newPassword)
                .build();

            RepositoryProvider.provideUserRepository().updatePassword(attributes)
                .compose(RxDecor.loadingCompletable(mView))
                .subscribe(PasswordUpdatedCallback.create(mView), RxDecor.error(mErrorView));

        }
    }

    public void handleResetPassword() {
        mView.openPasswordResettingScreen();
    }

    private void validateFields(String oldPassword, String newPassword,
                                String newPasswordConfirmation) {
        validateOldPassword(oldPassword);
        if (mIsOldPasswordValid) {
            validateNewPassword(newPassword, newPasswordConfirmation);
        }
    }

    /**
     * Empty input gets its own message. Non-empty input goes through ValidationUtils.isPassword,
     * and a failure there shows the wrong-password message.
     */
    public void validateOldPassword(String oldPassword) {
        if (TextUtils.isEmpty(oldPassword)) {
            mIsOldPasswordValid = false;
            mView.setOldPasswordErrorState(R.string.password_change_empty_old_password_error);
        } else {
            if (ValidationUtils.isPassword(oldPassword)) {
                mIsOldPasswordValid = true;
                mView.setOldPasswordNormalState();
            } else {
                mIsOldPasswordValid = false;
                mView.setOldPasswordErrorState(R.string.password_change_wrong_password_error);
            }
        }
    }

    public void validateNewPassword(String newPassword, String newPasswordConfirmation) {
        mIsNewPasswordValid = ValidationUtils.isPassword(newPassword);
        if (!mIsNewPasswordValid) {
            mView.setNewPasswordErrorState(R.string.password_change_wrong_password_error);
        } else {
            mView.setNewPasswordNormalState();

            // Confirmation is checked only once the new password passes. A non-empty mismatch,
            // such as "abc123" against "abc124", gets the not-match message instead of the empty
            // one.
            if (TextUtils.isEmpty(newPasswordConfirmation)) {
                mIsNewPasswordConfirmationValid = false;
                mView.setNewPasswordConfirmationErrorState(
                    R.string.password_change_empty_password_confirmation_error);
            } else {

                if (newPassword.equals(newPasswordConfirmation)) {
                    mIsNewPasswordConfirmationValid = true;
                    mView.setNewPasswordConfirmationNormalState();
                } else {
                    mIsNewPasswordConfirmationValid = false;
                    mView.setNewPasswordConfirmationErrorState(
                        R.string.password_change_passwords_not_match_error);
                }
            }
        }
    }
}
