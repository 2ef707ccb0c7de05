/*
 * Renders the reset-password screen and forwards its input to ResetPasswordPresenter, which calls
 * back through the ResetPasswordView methods. A reset click passes the email text to the
 * presenter. Validation results come back as setEmailErrorState or setEmailNormalState, and
 * success opens a dialog whose OK button asks the presenter to open sign-in. Loading calls go to a
 * LoadingDialog-backed view, errors go to the RxError view given to the presenter, and click
 * handlers are wired by ButterKnife.bind.
 */
package com.me.goolli.features.login.resetpassword;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.login.signup.SignUpActivity;
import com.me.goolli.utils.ViewUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordView {

    @BindView(R.id.tilEmail) GoolliTextInputLayout mEmailLayout;
    @BindView(R.id.etEmail) EditText mEmail;

    private LoadingView mLoadingView;

    private ResetPasswordPresenter mPresenter;

    private AlertDialog mDialog;

    public static Intent makeIntent(Context context) {
        return new Intent(context, ResetPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_reset_password);
        // Binding must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        // The presenter is built after bind, so its callbacks can reach mEmailLayout.
        mPresenter = new ResetPasswordPresenter(this, RxError.view(ResetPasswordActivity.this));
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showPasswordResetSuccessMessage() {
        // Built on the first success and reused, so later successes reshow the same dialog.
        if (mDialog == null) {
            mDialog = new AlertDialog
                    .Builder(ResetPasswordActivity.this)
                    .setTitle(R.string.password_reset_success_title)
                    .setMessage(R.string.password_reset_success_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> mPresenter.goToSignIn())
                    .create();
        }
        mDialog.show();
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void setEmailErrorState(int errorStringId) {
        ViewUtils.setTextInputLayoutState(true, mEmailLayout, errorStringId, this);
    }

    @Override
    public void setEmailNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mEmailLayout);
    }

    @Override
    public void openSignInScreen() {
        startActivity(SignInActivity.makeIntent(this));
    }

    @Override
    public void openRegistrationScreen() {
        startActivity(SignUpActivity.makeIntent(this));
    }

    @OnClick(R.id.btnBack)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btnRegister)
    public void onRegisterClicked() {
        openRegistrationScreen();
    }

    @OnClick(R.id.btnResetPassword)
    public void onResetPasswordClicked() {
        mPresenter.resetPassword(mEmail.getText().toString());
    }

    @OnLongClick(R.id.btnResetPassword)
    public boolean showAccounts() {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void selectAccount(CharSequence[] accounts, DialogInterface dialog, int which) {
        // which must be a valid index into accounts.
        mEmail.setText(accounts[which]);
    }
}
