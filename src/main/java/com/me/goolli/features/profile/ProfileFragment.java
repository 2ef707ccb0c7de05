/*
 * Profile page view that shows the user's full name, username, profile link and avatar. Taps on
 * the avatar open the media picker, and taps on the link area, share and settings are passed on to
 * the presenter. onViewCreated builds the loading dialog view, then the presenter, then the media
 * picker helper (which takes the presenter), then the share helper, and only then calls
 * dispatchCreate. Each resume refreshes the shown info through dispatchResume. Activity results go
 * to the media picker helper, and every permission result goes to both helpers, which each check
 * the request code.
 */
package com.me.goolli.features.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.features.settings.SettingsActivity;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.avatar.AvatarAttributes;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.prefs.PrefsRepository;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.mediapicker.MediaPickerHelper;
import com.me.goolli.utils.rx.RxError;
import com.me.goolli.utils.share.ShareHelper;
import com.squareup.picasso.Picasso;

public class ProfileFragment extends Fragment implements ProfileView {

    @BindView(R.id.tvUserFullName)
    TextView mUserFullName;
    @BindView(R.id.tvUsername)
    TextView mUserName;
    @BindView(R.id.tvLink)
    TextView mLink;
    @BindView(R.id.llEmptyAvatarLayout)
    View mEmptyAvatarLayout;
    @BindView(R.id.ivAvatar)
    ImageView mAvatar;

    private ProfilePresenter mPresenter;
    private LoadingView mLoadingView;
    private MediaPickerHelper mMediaPickerHelper;
    private ShareHelper mShareHelper;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_profile, container, false);
        // The Unbinder returned here is not kept, so this fragment never calls unbind.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The loading indicator is a dialog driven through the fragment manager, not a view in
        // this layout.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        mPresenter = new ProfilePresenter(this, RxError.view(this)
                , new PrefsRepository(requireContext()));
        mMediaPickerHelper = new MediaPickerHelper(requireContext(), this, mPresenter);
        // Receives the saved bundle, which is null on a first start, so picker state can carry
        // over a recreation.
        mMediaPickerHelper.restoreState(savedInstanceState);
        mShareHelper = new ShareHelper(requireContext(), this);
        // Called last because the presenter may call fillUserInfo right away, which needs the
        // bound views.
        mPresenter.dispatchCreate();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A page the pager restored detached has no view yet, so no helper either.
        if (mMediaPickerHelper != null) mMediaPickerHelper.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on mPresenter having been set in onViewCreated, which runs before onResume for a
        // fragment with a view.
        mPresenter.dispatchResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result is handed to the picker helper, which decides by request code
        // whether it is its own.
        mMediaPickerHelper.processMediaOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both helpers receive the same result, so their request codes must differ for each to act
        // only on its own.
        mMediaPickerHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
        mShareHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // Uses the fragment's own request so the result comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        // The rationale check goes through the host activity.
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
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
    public void showSnackbar(int messageResId) {
        // Errors can arrive after the view is gone, so the snackbar is shown only while a view
        // exists.
        if (getView() != null) {
            Snackbar.make(getView(), messageResId, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void fillUserInfo(UserAttributes userInfo) {
        mUserFullName.setText(userInfo.getFullName());
        mUserName.setText(userInfo.getUsernameWithPrefix());
        mLink.setText(userInfo.getUserUrl());
        // The avatar goes through the same path as a finished upload.
        updateAvatar(userInfo.getAvatar());
    }

    @Override
    public void updateAvatar(Avatar avatar) {
        final AvatarAttributes avatarAttributes = avatar.getAttributes();

        // With no original URL nothing changes, and the empty-avatar placeholder keeps whatever
        // visibility it had.
        if (avatarAttributes != null && avatarAttributes.getOriginalAvatarUrl() != null) {
            Picasso.get()
                    .load(avatarAttributes.getOriginalAvatarUrl())
                    .into(mAvatar);
            mAvatar.setVisibility(View.VISIBLE);
            mEmptyAvatarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openSettingsScreen() {
        startActivity(SettingsActivity.makeIntent(requireContext()));
    }

    @Override
    public void copyToClipboard(String userUrl) {
        // The confirmation snackbar is shown only if the view still exists when the helper calls
        // back.
        AndroidUtils.copyToClipboard(requireContext(), userUrl, () -> {
            if (getView() != null) {
                Snackbar.make(getView(), R.string.profile_photo_screen_copy_banner_link_copied, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void shareProfile(String avatarFilePath, String username) {
        mShareHelper.shareUserProfile(avatarFilePath, username);
    }

    /**
     * Both the placeholder and the avatar image open the same picker dialog.
     */
    @OnClick({R.id.llEmptyAvatarLayout, R.id.ivAvatar})
    public void onAvatarClicked() {
        mMediaPickerHelper.showMediaPickerDialog();
    }

    @OnClick(R.id.llUserLinkArea)
    public void onLinkAreaClicked() {
        mPresenter.handleLinkAreaClick();
    }

    @OnClick(R.id.btnShareProfile)
    public void onShareClicked() {
        mPresenter.handleShareClick();
    }

    @OnClick(R.id.btnSettings)
    public void onSettingsClicked() {
        mPresenter.handleSettingsClick();
    }

}
