/*
 * Shows the password change form and acts as the view for PasswordChangingPresenter. Button clicks
 * hand the presenter either the three field texts or a close or reset request. The presenter
 * answers by switching each input layout between error and normal states, showing or hiding a
 * loading dialog around the request, or closing the screen. Success and the move to password
 * resetting both finish this activity, so back navigation does not return to the form.
 */
package com.me.goolli.features.settings.passwordchanging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.features.login.resetpassword.ResetPasswordActivity;
import com.me.goolli.utils.ViewUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class PasswordChangingActivity extends BaseActivity implements PasswordChangingView {

    @BindView(R.id.tilOldPassword)
    GoolliTextInputLayout mOldPasswordLayout;

    @BindView(R.id.etOldPassword)
    TextInputEditText mOldPassword;

    @BindView(R.id.tilNewPassword)
    GoolliTextInputLayout mNewPasswordLayout;

    @BindView(R.id.etNewPassword)
    TextInputEditText mNewPassword;

    @BindView(R.id.tilPasswordConfirmation)
    GoolliTextInputLayout mPasswordConfirmationLayout;

    @BindView(R.id.etPasswordConfirmation)
    TextInputEditText mPasswordConfirmation;

    /**
     * Both fields are created in onCreate, and the interface callbacks assume onCreate has run.
     */
    private PasswordChangingPresenter mPresenter;
    /**
     * A loading dialog on the support fragment manager, to which both loading-indicator methods
     * delegate.
     */
    private LoadingView mLoadingView;

    public static Intent makeIntent(Context context) {
        return new Intent(context, PasswordChangingActivity.class);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /**
     * Shows a long toast and then finishes, so the success path both confirms the change and
     * leaves the form.
     */
    @Override
    public void showPasswordUpdatedSuccessMessage() {
        ViewUtils.showLongToast(this, R.string.password_change_success_title);
        finish();
    }

    /**
     * Each error setter pairs with a normal-state setter below it. On each validation pass the
     * presenter picks one of the pair for every field it checks.
     */
    @Override
    public void setOldPasswordErrorState(int errorResId) {
        ViewUtils.setTextInputLayoutState(true, mOldPasswordLayout, errorResId, this);
    }

    @Override
    public void setOldPasswordNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mOldPasswordLayout);
    }

    @Override
    public void setNewPasswordErrorState(int errorResId) {
        ViewUtils.setTextInputLayoutState(true, mNewPasswordLayout, errorResId, this);
    }

    @Override
    public void setNewPasswordNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mNewPasswordLayout);
    }

    @Override
    public void setNewPasswordConfirmationErrorState(int errorResId) {
        ViewUtils.setTextInputLayoutState(true, mPasswordConfirmationLayout, errorResId, this);
    }

    @Override
    public void setNewPasswordConfirmationNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mPasswordConfirmationLayout);
    }

    @Override
    public void openPasswordResettingScreen() {
        // Finishing after starting the reset screen removes this form from the back stack.
        startActivity(ResetPasswordActivity.makeIntent(this));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_password_changing);
        ButterKnife.bind(this);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The presenter receives this activity as its view and an ErrorView from RxError.view for
        // request failures.
        mPresenter = new PasswordChangingPresenter(this, RxError.view(this));
    }

    @OnClick(R.id.btnClose)
    public void onCloseClicked() {
        mPresenter.handleCloseClick();
    }

    @OnClick(R.id.btnChangePassword)
    public void onChangePasswordClicked() {
        // Reads all three fields at click time without checking them. Empty strings are passed as
        // they are, and the presenter's validation handles them.
        mPresenter.handleChangePasswordClick(
            mOldPassword.getText().toString(),
            mNewPassword.getText().toString(),
            mPasswordConfirmation.getText().toString()
        );
    }

    @OnClick(R.id.btnResetPassword)
    public void onResetPasswordClicked() {
        mPresenter.handleResetPassword();
    }
}
