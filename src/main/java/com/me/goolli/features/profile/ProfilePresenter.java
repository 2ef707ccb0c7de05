/*
 * Keeps the profile's User and coordinates the view, preference storage and the user and media
 * repositories. On create it shows stored user info if there is any, and otherwise fetches the
 * profile from the network and saves it. On resume it reads the stored info into mUser again.
 * Media picker uploads come in either as a document or as a bitmap, and both end in one multipart
 * upload that saves the new avatar URLs and updates the view.
 */
package com.me.goolli.features.profile;

import io.reactivex.Flowable;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.v4.provider.DocumentFile;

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

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

public class ProfilePresenter implements MediaPickerPresenter {

    /**
     * Becomes true once content has been shown, from prefs or from the first network fetch. After
     * that, later fetches run without the loading indicator.
     */
    private boolean isContentShowed = false;
    private final ProfileView mView;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;

    private User mUser;

    public ProfilePresenter(ProfileView view, ErrorView errorView, PrefsService prefsService) {
        mView = view;
        mErrorView = errorView;
        mPrefs = prefsService;
    }

    public void dispatchCreate() {
        final UserAttributes userAttributes = mPrefs.getUserInfo();

        // Stored info is used only when the flag reports it and it actually reads back as
        // non-null. Otherwise the network fetch runs.
        if (mPrefs.haveUserInfo() && userAttributes != null) {
            mUser = new User(mPrefs.getUserInfo());
            mView.fillUserInfo(userAttributes);
            isContentShowed = true;
        } else {
            getProfileInfo();
        }
    }

    public void dispatchResume() {
        // While the first network fetch is still running, mUser can be null on resume. An empty
        // User is created here, and the fetch replaces it when it arrives.
        if (mUser == null) mUser = new User();

        final UserAttributes userAttributes = mPrefs.getUserInfo();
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
        // The avatar path is passed only when the user has an avatar, and null otherwise, as
        // ProfileView.shareProfile expects.
        final String path = mUser.hasAvatar() ? PrefsUtils.getUserAvatarFilePath() : null;
        mView.shareProfile(path, mUser.getAttributes().getUsername());
    }

    private void getProfileInfo() {
        // Each result is saved to prefs first, then becomes mUser, and is shown last. Errors go to
        // the error view.
        RepositoryProvider.provideUserRepository().getProfileInfo()
                // The loading indicator is shown only until content has been displayed once
                .compose(input -> {
                    // compose runs this transformer once, when the chain is assembled. So the flag
                    // is checked once for each getProfileInfo call, not once per emitted item.
                    if (!isContentShowed) {
                        isContentShowed = true;
                        return input.compose(RxDecor.loading(mView));
                    } else {
                        return input;
                    }
                })
                .doOnNext(mPrefs::saveUserInfo)
                .doOnNext(user -> mUser = user)
                .subscribe(user -> mView.fillUserInfo(user.getAttributes()), RxDecor.error(mErrorView));
    }

    @Override
    public void uploadPhoto(ContentResolver cr, DocumentFile docFile) {
        MultipartBody.Part multipartBody = MediaPickerUtils.getMultipartBody(cr, docFile, null);
        // A null part means the document could not be turned into a request body, so nothing is
        // uploaded.
        if (multipartBody == null) return;

        uploadPhoto(multipartBody);
    }

    @Override
    public void uploadPhoto(Bitmap bitmap) {
        // The request is built from the bitmap inside fromCallable, so the conversion happens only
        // on subscription and under the scheduling that RxUtils.async applies.
        Flowable.fromCallable(() -> ImageUtils.buildRequest(bitmap, ImageUtils.MIME_TYPE_PNG, ImageUtils.generatePngImageName()))
                .compose(RxUtils::async)
                .subscribe(this::uploadPhoto);
    }

    private void uploadPhoto(MultipartBody.Part multipartBody) {
        // The name sent as its own form field comes from a separate call to generatePngImageName,
        // not from the file part.
        final RequestBody imageNameMultipart = RequestBody.create(MultipartBody.FORM, ImageUtils.generatePngImageName());

        // The loading indicator covers the whole upload. The new URLs are saved and mUser's avatar
        // is set before the view receives the avatar.
        RepositoryProvider.provideMediaRepository().uploadAvatar(multipartBody, imageNameMultipart)
                .compose(RxDecor.loading(mView))
                .doOnNext(avatar -> mPrefs.saveUserAvatarUrls(avatar.getAttributes().getAvatarUrls()))
                .doOnNext(mUser::setAvatar)
                .subscribe(mView::updateAvatar, RxDecor.error(mErrorView));
    }
    
}
