/*
 * Drives the profile editing screen. On creation it loads the profile, stores it in prefs and
 * fills the view. On save it validates the four fields in a fixed order and, only if all pass,
 * sends them to the user repository and stores the result locally. A photo arrives either as a
 * picked document or as a bitmap, and both paths end in one private upload that saves the new
 * avatar URLs and refreshes the view. Each request shows loading on the view and sends errors to
 * the error view.
 */
package com.me.goolli.features.settings.profileediting;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.prefs.PrefsService;
import com.me.goolli.utils.ImageUtils;
import com.me.goolli.utils.ValidationUtils;
import com.me.goolli.utils.mediapicker.MediaPickerPresenter;
import com.me.goolli.utils.mediapicker.MediaPickerUtils;
import com.me.goolli.utils.rx.RxDecor;
import com.me.goolli.utils.rx.RxUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileEditingPresenter implements MediaPickerPresenter {
    private final ProfileEditingView mView;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;

    /**
     * Shared validity flags, rewritten by each validation pass. A flag that was skipped keeps its
     * old value; that is harmless because every use also requires all earlier fields to be valid.
     */
    private boolean mIsUsernameValid;
    private boolean mIsEmailValid;
    private boolean mIsFirstNameValid;
    private boolean mIsLastNameValid;

    public ProfileEditingPresenter(ProfileEditingView view, ErrorView errorView, PrefsService prefs) {
        mView = view;
        mErrorView = errorView;
        mPrefs = prefs;
    }

    public void updateProfile(String username, String firstName, String lastName, String email) {
        validateFields(username, firstName, lastName, email);
        // Example: a second save with an empty username sets only mIsUsernameValid to false and
        // leaves the other flags true from the first save, and this check still fails.
        if (mIsUsernameValid && mIsEmailValid && mIsFirstNameValid && mIsLastNameValid) {
            UserAttributes userAttributes = new UserAttributes.Builder()
                    .username(username)
                    .firstName(firstName)
                    .lastName(lastName)
                    .email(email)
                    .build();

            // The form values go out through updatePassword. On completion the success message is
            // shown first, then the subscriber saves the user to prefs.
            RepositoryProvider.provideUserRepository().updatePassword(userAttributes)
                    .compose(RxDecor.loadingCompletable(mView))
                    .doOnComplete(ProfileUpdateSuccessAction.create(mView))
                    .subscribe(() -> mPrefs.saveUserInfo(new User(userAttributes) {
                        // The form's user has no id: the stored one stays.
                        @Override
                        public String getId() {
                            return mPrefs.getUserId();
                        }
                    }), RxDecor.error(mErrorView));
        }
    }

    /**
     * The view calls this when it is created, and it starts the profile load.
     */
    public void dispatchCreate() {
        getProfileInfo();
    }

    public void handleOnCloseClick() {
        mView.closeScreen();
    }

    @Override
    public void uploadPhoto(ContentResolver contentResolver, DocumentFile docFile) {
        MultipartBody.Part body = MediaPickerUtils.getMultipartBody(contentResolver, docFile, null);
        // When no multipart body can be built from the document, nothing is uploaded and no error
        // is shown.
        if (body == null) return;
        uploadPhoto(body);
    }

    @Override
    public void uploadPhoto(Bitmap bitmap) {
        // The request body is built off the main thread before uploading
        Flowable.fromCallable(() -> ImageUtils.buildRequest(bitmap, ImageUtils.MIME_TYPE_PNG, ImageUtils.generatePngImageName()))
                .compose(RxUtils::async)
                .subscribe(this::uploadPhoto);
    }

    private void getProfileInfo() {
        // Each response is first saved whole through UserInfoSaveConsumer, which casts it to User.
        // Only then is it reduced to its attributes for UserInfoFillConsumer, which casts them to
        // UserAttributes.
        RepositoryProvider.provideUserRepository().getProfileInfo()
                .compose(RxDecor.loading(mView))
                .doOnNext(UserInfoSaveConsumer.create(mPrefs))
                .map((Function<BaseBodyData<Object, ?>, Object>) BaseBodyData::getAttributes)
                .subscribe(UserInfoFillConsumer.create(mView), RxDecor.error(mErrorView));
    }

    private void uploadPhoto(MultipartBody.Part body) {
        // The name part is always a newly generated PNG name, whichever overload supplied the
        // body.
        RequestBody fileName = RequestBody.create(MultipartBody.FORM, ImageUtils.generatePngImageName());

        // The avatar URLs are stored in prefs before AvatarUpdateConsumer refreshes the view, so
        // the stored state is already current when the view changes.
        RepositoryProvider.provideMediaRepository().uploadAvatar(body, fileName)
                .compose(RxDecor.loading(mView))
                .doOnNext(avatar -> mPrefs
                        .saveUserAvatarUrls(avatar.getAttributes().getAvatarUrls()))
                .subscribe(AvatarUpdateConsumer.create(mView), RxDecor.error(mErrorView));
    }

    /**
     * Validation stops at the first invalid field, so the view flags only one error at a time, in
     * the order username, first name, last name, email.
     */
    private void validateFields(String username, String firstName, String lastName, String email) {
        validateUsername(username);
        if (mIsUsernameValid) validateFirstName(firstName);
        if (mIsUsernameValid && mIsFirstNameValid) validateLastName(lastName);
        if (mIsUsernameValid && mIsFirstNameValid && mIsLastNameValid) validateEmail(email);
    }

    /**
     * There are three outcomes: empty gives the empty-email error, a failed format check gives the
     * invalid-email error, and otherwise the field returns to its normal state.
     */
    private void validateEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            mView.setEmailErrorState(R.string.sign_up_empty_email_error);
            mIsEmailValid = false;
        } else if (ValidationUtils.isEmail(email)) {
            mView.setEmailNormalState();
            mIsEmailValid = true;
        } else {
            mView.setEmailErrorState(R.string.sign_up_invalid_email_error);
            mIsEmailValid = false;
        }
    }

    /**
     * First name is checked for emptiness only; any non-empty text passes.
     */
    private void validateFirstName(String firstName) {
        if (TextUtils.isEmpty(firstName)) {
            mView.setFirstNameErrorState(R.string.sign_up_empty_first_name_error);
            mIsFirstNameValid = false;
        } else {
            mView.setFirstNameNormalState();
            mIsFirstNameValid = true;
        }
    }

    /**
     * As with the first name, only emptiness is checked.
     */
    private void validateLastName(String lastName) {
        if (TextUtils.isEmpty(lastName)) {
            mView.setLastNameErrorState(R.string.sign_up_empty_last_name_error);
            mIsLastNameValid = false;
        } else {
            mView.setLastNameNormalState();
            mIsLastNameValid = true;
        }
    }

    /**
     * Uses the same three outcomes as email, with ValidationUtils.isUsername as the format check.
     */
    private void validateUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            mView.setUsernameErrorState(R.string.sign_up_empty_username_error);
            mIsUsernameValid = false;
        } else if (ValidationUtils.isUsername(username)) {
            mView.setUsernameNormalState();
            mIsUsernameValid = true;
        } else {
            mView.setUsernameErrorState(R.string.sign_up_invalid_username_error);
            mIsUsernameValid = false;
        }
    }
}
