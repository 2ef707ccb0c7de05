/*
 * Sign-up screen: configures the username field and the terms link, then passes every form value
 * and the agreement checkbox to SignUpPresenter. It implements SignUpView so the presenter can set
 * per-field error states, show messages, navigate and display a chosen avatar. Avatar picking is
 * handed to MediaPickerHelper, which receives this activity's result, permission and saved-state
 * callbacks. The helper is built from the presenter, so the presenter must exist first.
 */
package com.me.goolli.features.login.signup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.repository.prefs.PrefsRepository;
import com.me.goolli.utils.ChromeTabsUtils;
import com.me.goolli.utils.ViewUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.input.AllLowercaseTransformationMethod;
import com.me.goolli.utils.input.LoginInputFilter;
import com.me.goolli.utils.mediapicker.MediaPickerHelper;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class SignUpActivity extends BaseActivity implements SignUpView {

    private static final String TERMS_URL = "http://www.app.example/terms";
    private SignUpPresenter mPresenter;
    private LoadingView mLoadingView;
    private MediaPickerHelper mMediaPickerHelper;

    @BindView(R.id.tilUsername)
    GoolliTextInputLayout mUsernameLayout;
    @BindView(R.id.etUsername)
    EditText mUsername;
    @BindView(R.id.tilFirstName)
    GoolliTextInputLayout mFirstNameLayout;
    @BindView(R.id.etFirstName)
    EditText mFirstName;
    @BindView(R.id.tilLastName)
    GoolliTextInputLayout mLastNameLayout;
    @BindView(R.id.etLastName)
    EditText mLastName;
    @BindView(R.id.tilEmail)
    GoolliTextInputLayout mEmailLayout;
    @BindView(R.id.etEmail)
    EditText mEmail;
    @BindView(R.id.tilPassword)
    GoolliTextInputLayout mPasswordLayout;
    @BindView(R.id.etPassword)
    EditText mPassword;
    @BindView(R.id.tilPasswordConfirmation)
    GoolliTextInputLayout mPasswordConfirmationLayout;
    @BindView(R.id.etPasswordConfirmation)
    EditText mPasswordConfirmation;
    @BindView(R.id.cbAgreement)
    CheckBox mAgreement;
    @BindView(R.id.btnTerms)
    Button mTermsButton;
    @BindView(R.id.llEmptyAvatarLayout)
    View mEmptyAvatarLayout;
    @BindView(R.id.ivAvatar)
    ImageView mAvatar;

    public static Intent makeIntent(Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    private void setupViews() {
        // A transformation method changes only the drawn text; the buffer read in onSignUpClicked
        // is shaped by the input filter, not by this lowercase display.
        mUsername.setTransformationMethod(new AllLowercaseTransformationMethod());
        mUsername.setFilters(new InputFilter[] {new LoginInputFilter()});
        // The FILTER variation combined with NO_SUGGESTIONS stops the keyboard from offering
        // corrections for the username.
        mUsername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The title is wrapped in a font tag and inserted into the agreement format string;
        // Html.fromHtml turns the markup into spans, and the SPANNABLE buffer type keeps them
        // styled.
        final String termsSpan = " <font color='#01a4f9'>" + getString(R.string.sign_up_terms_title) + "</font>";
        mTermsButton.setText(Html.fromHtml(getString(R.string.sign_up_agree_format, termsSpan)), TextView.BufferType.SPANNABLE);
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the media picker helper along with its request code.
        mMediaPickerHelper.processMediaOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sign_up);
        ButterKnife.bind(this);
        // setupViews needs the views bound by the line above.
        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new SignUpPresenter(this, RxError.view(this), new PrefsRepository(this));
        // Built after the presenter because it takes the presenter as a constructor argument;
        // restoreState then reloads what saveState wrote, and savedInstanceState is null on a
        // first launch.
        mMediaPickerHelper = new MediaPickerHelper(this, this, mPresenter);
        mMediaPickerHelper.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate so the helper's state survives recreation, such as a
        // rotation.
        mMediaPickerHelper.saveState(outState);
    }

    /**
     * Bound to both the placeholder and the image, because setAvatar shows only one of them at a
     * time.
     */
    @OnClick({R.id.llEmptyAvatarLayout, R.id.ivAvatar})
    public void onPhotoClick() {
        mMediaPickerHelper.showMediaPickerDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are forwarded to the helper together with the request code.
        mMediaPickerHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
    }

    @OnClick(R.id.btnSignIn)
    public void onSignInClicked() {
        openSignInScreen();
    }

    @OnClick(R.id.btnSignUp)
    public void onSignUpClicked() {
        // Values are sent exactly as typed, together with the checkbox state; the activity does no
        // checks of its own, and failures can come back through the set*ErrorState methods and
        // showAgreementError.
        mPresenter.submit(
                mUsername.getText().toString(),
                mFirstName.getText().toString(),
                mLastName.getText().toString(),
                mEmail.getText().toString(),
                mPassword.getText().toString(),
                mPasswordConfirmation.getText().toString(),
                mAgreement.isChecked());
    }

    @OnClick(R.id.btnTerms)
    public void onTermsClicked() {
        openTermsScreen();
    }

    @Override
    public void openMainScreen() {
        MainActivity.start(this);
    }

    @Override
    public void openSignInScreen() {
        // SignInActivity.makeIntent clears the task, so this screen is removed and sign-in becomes
        // the only activity.
        startActivity(SignInActivity.makeIntent(this));
    }

    @Override
    public void openTermsScreen() {
        // Opens the fixed terms address in a custom tab through ChromeTabsUtils.
        ChromeTabsUtils.openChromeTab(this, TERMS_URL);
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // This wrapper and the rationale check below let code holding only the view request
        // permissions; the answers arrive in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void setAvatar(Bitmap image) {
        // The image view is shown and the empty placeholder hidden, so after a pick, further taps
        // land on the avatar.
        mAvatar.setImageBitmap(image);
        mAvatar.setVisibility(View.VISIBLE);
        mEmptyAvatarLayout.setVisibility(View.GONE);
    }

    @Override
    public void setEmailErrorState(int resId) {
        // Error states go through the shared ViewUtils helper with the message's resource id; the
        // matching normal-state method resets the same layout.
        ViewUtils.setTextInputLayoutState(true, mEmailLayout, resId, this);
    }

    @Override
    public void setEmailNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mEmailLayout);
    }

    @Override
    public void setFirstNameErrorState(int resId) {
        ViewUtils.setTextInputLayoutState(true, mFirstNameLayout, resId, this);
    }

    @Override
    public void setFirstNameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mFirstNameLayout);
    }

    @Override
    public void setLastNameErrorState(int resId) {
        ViewUtils.setTextInputLayoutState(true, mLastNameLayout, resId, this);
    }

    @Override
    public void setLastNameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mLastNameLayout);
    }

    @Override
    public void setPasswordConfirmationErrorState(int resId) {
        ViewUtils.setTextInputLayoutState(true, mPasswordConfirmationLayout, resId, this);
    }

    @Override
    public void setPasswordConfirmationNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mPasswordConfirmationLayout);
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
        ViewUtils.setTextInputLayoutState(true, mUsernameLayout, resId, this);
    }

    @Override
    public void setUsernameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mUsernameLayout);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void showAgreementError() {
        ViewUtils.showLongToast(this, R.string.sign_up_agreement_error);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void showSnackbar(int resId) {
        // Anchored to the window's content root view rather than to any particular field.
        Snackbar.make(findViewById(android.R.id.content), resId, Snackbar.LENGTH_SHORT).show();
    }


}
