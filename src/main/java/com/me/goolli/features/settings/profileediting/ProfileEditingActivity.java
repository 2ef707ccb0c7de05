/*
 * Lets the user edit their username, first and last name, email and avatar. onCreate binds the
 * views and sets up the username field. It then builds the loading dialog, the presenter and the
 * media-picker helper in that order, restores the helper's state and calls dispatchCreate. Button
 * clicks go to the presenter, which replies through the view methods: it fills the fields, marks
 * or clears errors per field, shows progress, shows a message or closes. Activity results,
 * permission results and saved state are all passed to the media-picker helper, which is built
 * with the presenter as its third argument.
 */
package com.me.goolli.features.settings.profileediting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.avatar.AvatarAttributes;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.prefs.PrefsRepository;
import com.me.goolli.utils.ViewUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.input.AllLowercaseTransformationMethod;
import com.me.goolli.utils.input.LoginInputFilter;
import com.me.goolli.utils.mediapicker.MediaPickerHelper;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.widgets.GoolliTextInputLayout;
import com.squareup.picasso.Picasso;

public class ProfileEditingActivity extends BaseActivity implements ProfileEditingView {

    /**
     * Each input layout is paired with its edit text: errors are shown on the layout, and text is
     * read from and written to the edit text.
     */
    @BindView(R.id.tilUsername) GoolliTextInputLayout mUsernameLayout;
    @BindView(R.id.etUsername) TextInputEditText mUsername;

    @BindView(R.id.tilFirstName) GoolliTextInputLayout mFirstNameLayout;
    @BindView(R.id.etFirstName) TextInputEditText mFirstName;

    @BindView(R.id.tilLastName) GoolliTextInputLayout mLastNameLayout;
    @BindView(R.id.etLastName) TextInputEditText mLastName;

    @BindView(R.id.tilEmail) GoolliTextInputLayout mEmailLayout;
    @BindView(R.id.etEmail) TextInputEditText mEmail;

    // Avatar
    @BindView(R.id.llEmptyAvatarLayout) FrameLayout mEmptyAvatarLayout;
    /**
     * Clicking either the image or the empty placeholder opens the media picker.
     */
    @BindView(R.id.ivAvatar) ImageView mAvatar;

    private ProfileEditingPresenter mPresenter;
    private MediaPickerHelper mMediaPickerHelper;
    private LoadingView mLoadingView;

    public static Intent makeIntent(Context context) {
        return new Intent(context, ProfileEditingActivity.class);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void fillUserInfo(UserAttributes attributes) {
        mUsername.setText(attributes.getUsername());
        mFirstName.setText(attributes.getFirstName());
        mLastName.setText(attributes.getLastName());
        mEmail.setText(attributes.getEmail());

        // The avatar goes through updateAvatar, so it follows the same rule as a newly picked
        // image.
        updateAvatar(attributes.getAvatar());
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mMediaPickerHelper.processMediaOnActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.llEmptyAvatarLayout, R.id.ivAvatar})
    public void onAvatarClicked() {
        mMediaPickerHelper.showMediaPickerDialog();
    }

    @OnClick(R.id.btnClose)
    public void onCloseClicked() {
        mPresenter.handleOnCloseClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_profile_editing);
        // Fills the @BindView fields from the layout set just above. It must come before
        // setupViews, which uses mUsername, and before any presenter callback touches a view.
        ButterKnife.bind(this);

        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        mPresenter = new ProfileEditingPresenter(this, RxError.view(this), new PrefsRepository(this));
        // The helper takes the presenter, so the presenter is created first. restoreState runs
        // before dispatchCreate, so any saved picker state is back before the presenter starts.
        mMediaPickerHelper = new MediaPickerHelper(this, this, mPresenter);
        mMediaPickerHelper.restoreState(savedInstanceState);
        mPresenter.dispatchCreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate, so a picker flow can resume after the activity is
        // recreated.
        mMediaPickerHelper.saveState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the helper with the request code and grant results only.
        mMediaPickerHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
    }

    @OnClick(R.id.btnUpdateProfile)
    public void onUpdateProfileClicked() {
        // Raw text from the four fields is passed in the order username, first name, last name,
        // email. The presenter reports problems back through the set…ErrorState and
        // set…NormalState calls.
        mPresenter.updateProfile(mUsername.getText().toString(), mFirstName.getText().toString(), mLastName.getText().toString(), mEmail.getText().toString());
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void setEmailErrorState(int messageResId) {
        // The true argument selects the error state, and messageResId is the string resource shown
        // on the layout.
        ViewUtils.setTextInputLayoutState(true, mEmailLayout, messageResId, this);
    }

    @Override
    public void setEmailNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mEmailLayout);
    }

    @Override
    public void setFirstNameErrorState(int messageResId) {
        ViewUtils.setTextInputLayoutState(true, mFirstNameLayout, messageResId, this);
    }

    @Override
    public void setFirstNameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mFirstNameLayout);
    }

    @Override
    public void setLastNameErrorState(int messageResId) {
        ViewUtils.setTextInputLayoutState(true, mLastNameLayout, messageResId, this);
    }

    @Override
    public void setLastNameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mLastNameLayout);
    }

    @Override
    public void setUsernameErrorState(int messageResId) {
        ViewUtils.setTextInputLayoutState(true, mUsernameLayout, messageResId, this);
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
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void showProfileUpdateSuccessMessage() {
        ViewUtils.showLongToast(this, R.string.sign_up_edit_success_title);
        // Closes the screen right after the toast, which stays visible after the activity
        // finishes.
        finish();
    }

    @Override
    public void showSnackbar(int messageResId) {
        // android.R.id.content is the root of the activity's content, so the snackbar needs no
        // view of its own to attach to.
        Snackbar.make(findViewById(android.R.id.content), messageResId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void updateAvatar(Avatar avatar) {
        final AvatarAttributes attributes = avatar.getAttributes();
        // Only an avatar with an original URL replaces the placeholder. Otherwise both views keep
        // their current visibility.
        if (attributes != null && attributes.getOriginalAvatarUrl() != null) {
            Picasso.get().load(attributes.getOriginalAvatarUrl()).into(mAvatar);
            mAvatar.setVisibility(View.VISIBLE);
            mEmptyAvatarLayout.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        // The transformation method lowercases only what is drawn, so getText still returns the
        // letters as typed. The filter restricts which characters can be entered, and the input
        // type turns off keyboard suggestions.
        mUsername.setTransformationMethod(new AllLowercaseTransformationMethod());
        mUsername.setFilters(new InputFilter[] {new LoginInputFilter()});
        mUsername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }
}
