/*
 * Sign-in screen: binds the email and password fields and forwards the login tap to
 * SignInPresenter. It also serves as the presenter's SignInView, turning presenter callbacks into
 * field error states, a loading dialog and navigation. The presenter, the loading view and the
 * bound fields are all set in onCreate, so every callback below assumes onCreate has run.
 */
package com.me.goolli.features.login.signin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.features.login.resetpassword.ResetPasswordActivity;
import com.me.goolli.features.login.signup.SignUpActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.repository.prefs.PrefsRepository;
import com.me.goolli.utils.ViewUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class SignInActivity extends BaseActivity implements SignInView {

    private SignInPresenter mPresenter;
    private LoadingView mLoadingView;

    @BindView(R.id.tilEmail)
    GoolliTextInputLayout mEmailLayout;
    @BindView(R.id.etEmail)
    EditText mEmail;

    @BindView(R.id.tilPassword)
    GoolliTextInputLayout mPasswordLayout;
    @BindView(R.id.etPassword)
    EditText mPassword;

    /**
     * The two flags make the started activity the root of a fresh task and clear everything that
     * was under it, so Back from sign-in leaves the app instead of returning to a screen such as
     * sign-up.
     */
    public static Intent makeIntent(Context context) {
        final Intent intent = new Intent(context, SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private void selectAccount(CharSequence[] items, CharSequence[] passwords, DialogInterface dialog, int which) {
        mEmail.setText(items[which]);
        mPassword.setText(passwords[which]);
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sign_in);
        ButterKnife.bind(this);

        // Created before the presenter because showLoadingIndicator and hideLoadingIndicator
        // delegate to this field, and the presenter hands this activity to its loading decorator.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The activity acts both as the SignInView and, wrapped by RxError.view, as the error
        // view; PrefsRepository backs the PrefsService where tokens and user info are saved.
        mPresenter = new SignInPresenter(this, RxError.view(this), new PrefsRepository(this));
    }

    @OnClick(R.id.btnLogin)
    public void onLoginClicked() {
        // Raw, untrimmed field text is passed on; the presenter validates it and starts the
        // network chain only when both fields pass.
        mPresenter.signIn(mEmail.getText().toString(), mPassword.getText().toString());
    }

    @OnLongClick(R.id.btnLogin)
    public boolean showAccounts() {
        return false;
    }

    @OnClick(R.id.btnRegister)
    public void onRegisterClicked() {
        openSignUpScreen();
    }

    @OnClick(R.id.btnResetPassword)
    public void onResetPasswordClicked() {
        openResetPasswordScreen();
    }

    /**
     * Reached from the presenter's chain only after sign-in, device registration and profile
     * loading have all completed.
     */
    @Override
    public void openMainScreen() {
        MainActivity.start(this);
    }

    @Override
    public void openResetPasswordScreen() {
        startActivity(ResetPasswordActivity.makeIntent(this));
    }

    @Override
    public void openSignUpScreen() {
        startActivity(SignUpActivity.makeIntent(this));
    }

    @Override
    public void setPasswordErrorState(int resId) {
        ViewUtils.setTextInputLayoutState(true, mPasswordLayout, resId, this);
    }

    @Override
    public void setPasswordNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mPasswordLayout);
    }

    @Override
    public void setUsernameErrorState(int resId) {
        ViewUtils.setTextInputLayoutState(true, mEmailLayout, resId, this);
    }

    @Override
    public void setUsernameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mEmailLayout);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

}
