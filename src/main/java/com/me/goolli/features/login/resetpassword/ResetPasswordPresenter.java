/*
 * Validates an email and, only when it is valid, asks the user repository to reset the password,
 * showing loading on the view during the request. Success runs PasswordResetSuccessCallback, which
 * shows the success message on the view, and errors go to errorView.
 */
package com.me.goolli.features.login.resetpassword;

import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.ValidationUtils;
import com.me.goolli.utils.rx.RxDecor;

class ResetPasswordPresenter {

    /**
     * Recomputed by every validateEmail call and read by resetPassword right after.
     */
    private boolean emailValid;

    private final ResetPasswordView view;
    private final ErrorView errorView;

    public ResetPasswordPresenter(ResetPasswordView view, ErrorView errorView) {
        this.view = view;
        this.errorView = errorView;
    }

    private void validateEmail(String email) {
        // Empty or null input gets the empty-email message; non-empty input that fails isEmail
        // gets the invalid-email message.
        if (TextUtils.isEmpty(email)) {
            view.setEmailErrorState(R.string.password_reset_empty_email_message);
            emailValid = false;
        } else {
            if (ValidationUtils.isEmail(email)) {
                emailValid = true;
                view.setEmailNormalState();
            } else {
                view.setEmailErrorState(R.string.password_reset_invalid_email_message);
                emailValid = false;
            }
        }
    }

    public void resetPassword(String email) {
        validateEmail(email);
        if (emailValid) {
            RepositoryProvider.provideUserRepository().resetPassword(email)
                    .compose(RxDecor.loadingCompletable(view))
                    .subscribe(PasswordResetSuccessCallback.create(view), RxDecor.error(errorView));
        }
    }

    public void goToSignIn() {
        view.openSignInScreen();
    }
}
