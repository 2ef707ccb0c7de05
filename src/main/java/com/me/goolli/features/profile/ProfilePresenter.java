package com.me.goolli.features.profile;

import a.b.f_2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.v4.f.a_2;

import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.prefs.PrefsService;
import com.me.goolli.utils.ImageUtils;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.mediapicker.MediaPickerPresenter;
import com.me.goolli.utils.mediapicker.MediaPickerUtils;
import com.me.goolli.utils.rx.RxDecor;
import com.me.goolli.utils.rx.RxUtils;

import java.util.concurrent.Callable;

import okhttp3.ab;
import okhttp3.w;

/**
 * Shows the profile from preferences, fetches it when none is stored, and uploads a new avatar.
 */
public class ProfilePresenter implements MediaPickerPresenter {

    /**
     * Makes the loading indicator appear only for the first profile load.
     */
    private boolean isContentShowed = false;
    private final ProfileView mView;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;

    private User mUser;

    public ProfilePresenter(ProfileView view, ErrorView errorview, PrefsService prefsService) {
        mView = view;
        mErrorView = errorview;
        mPrefs = prefsService;
    }

    public void dispatchCreate() {
        final UserAttributes userAttributes = mPrefs.getUserInfo();

        // Both checks must pass; otherwise the profile is fetched.
        if (mPrefs.haveUserInfo() && userAttributes != null) {
            mUser = new User(mPrefs.getUserInfo());
            mView.fillUserInfo(userAttributes);
            isContentShowed = true;
        } else {
            getProfileInfo();
        }
    }

    public void dispatchResume() {
        // mUser is created empty here so click handlers have a user before the fetch finishes.
        if (mUser == null) mUser = new User();

        final UserAttributes userAttributes = mPrefs.getUserInfo();
        // Without stored info, the view keeps what it already shows.
        if (userAttributes != null) {
            mUser.setAttributes(mPrefs.getUserInfo());
            mView.fillUserInfo(userAttributes);
        }
    }

    public void handleLinkAreaClick() {
        mView.copyToClipboard(mUser.getAttributes().getUserUrl());
    }

    public void handleSettingsClick() {
        mView.openSettingsScreen();
    }

    public void handleShareClick() {
        // The path is null when the user has no avatar.
        final String path = mUser.hasAvatar() ? PrefsUtils.getUserAvatarFilePath() : null;
        mView.shareProfile(path, mUser.getAttributes().getUsername());
    }

    private void getProfileInfo() {
        RepositoryProvider.provideUserRepository().getProfileInfo()
                // The loading indicator is shown only until content has been displayed once
                .a(input -> {
                    if (!isContentShowed) {
                        isContentShowed = true;
                        return input.a(RxDecor.loading(mView));
                    } else {
                        return input;
                    }
                })
                .b(mPrefs::saveUserInfo)
                .b(user -> mUser = user)
                .d(user -> mView.fillUserInfo(user.getAttributes()));
    }

    @Override
    public void uploadPhoto(ContentResolver cr, a_2 uri) {
        w.b_2 multipartBody = MediaPickerUtils.getMultipartBody(cr, uri, null);
        // When no body can be built, the upload ends without any message.
        if (multipartBody == null) return;

        uploadPhoto(multipartBody);
    }

    @Override
    public void uploadPhoto(Bitmap bitmap) {
        // The bitmap is encoded as a PNG part and then sent through the same upload path as a
        // picked file.
        f_2.a((Callable<w.b_2>) () -> ImageUtils.buildRequest(bitmap, "image/png", ImageUtils.generatePngImageName()))
                .a(RxUtils::async)
                .d(this::uploadPhoto);
    }

    private void uploadPhoto(w.b_2 multipartBody) {
        final ab imageNameMultipart = ab.a(w.e, ImageUtils.generatePngImageName());

        RepositoryProvider.provideMediaRepository().uploadAvatar(multipartBody, imageNameMultipart)
                .a(RxDecor.loading(mView))
                .b(avatar -> mPrefs.saveUserAvatarUrls(avatar.getAttributes().getAvatarUrls()))
                .b(mUser::setAvatar)
                .a(mView::updateAvatar, RxDecor.error(mErrorView));
    }
    
}
