/*
 * Drives the sign-up form. submit validates the fields in turn, showing error or normal states on
 * the view, and sends the sign-up request as an RxJava chain only when every check passes. On
 * success the chain stores the auth token and user info, registers a device token, optionally
 * uploads a prepared avatar, and then opens the main screen. On any failure it clears stored
 * preferences except the first-launch flag and reports through the error view. Either uploadPhoto
 * overload prepares the avatar beforehand by storing a multipart part in a field that submit
 * reads.
 */
package com.me.goolli.features.login.signup;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.prefs.PrefsService;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.ImageUtils;
import com.me.goolli.utils.ValidationUtils;
import com.me.goolli.utils.mediapicker.MediaPickerPresenter;
import com.me.goolli.utils.mediapicker.MediaPickerUtils;
import com.me.goolli.utils.rx.RxDecor;
import com.me.goolli.utils.rx.RxUtils;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

class SignUpPresenter implements MediaPickerPresenter {

  private final SignUpView view;
  private final ErrorView errorView;
  private final PrefsService prefsService;

  /**
   * These flags persist between submits, and each is refreshed only when every earlier field
   * passed this time. submit requires all of them, and all can be true only if this run refreshed
   * each one, so a stale true flag never lets a form through.
   */
  private boolean usernameValid;
  private boolean firstNameValid;
  private boolean lastNameValid;
  private boolean emailValid;
  private boolean passwordValid;
  private boolean passwordConfirmationValid;
  private boolean agreementChecked;

  /**
   * Multipart avatar part set by uploadPhoto. When it is null, the sign-up chain skips the avatar
   * upload.
   */
  private MultipartBody.Part avatarRequestBody;

  public SignUpPresenter(SignUpView view, ErrorView errorView, PrefsService prefsService) {
    this.view = view;
    this.errorView = errorView;
    this.prefsService = prefsService;
  }

  void submit(String username, String firstName, String lastName, String email, String password, String passwordConfirmation, boolean agreementChecked) {
    validateForm(username, firstName, lastName, email, password, passwordConfirmation, agreementChecked);
    // Reads the field this.agreementChecked, set by validateAgreement, not the parameter of the
    // same name.
    if (this.agreementChecked && passwordValid && passwordConfirmationValid && usernameValid && emailValid && firstNameValid && lastNameValid) {
      UserAttributes attributes = new UserAttributes.Builder()
          .username(username)
          .firstName(firstName)
          .lastName(lastName)
          .email(email)
          .password(password)
          .build();

      // Order of steps: save the auth token, save the user info, register the device, then upload
      // the avatar only if a body was prepared; with no avatar, Flowable.empty() stands in for the upload.
      Flowable<Avatar> chain = RepositoryProvider.provideUserRepository()
          .signUp(attributes)
          .compose(RxDecor.loading(view))
          .doOnNext(body -> prefsService.saveAuthToken(body.getMeta().getAccessToken()))
          .doOnNext(body -> prefsService.saveUserInfo(body.getResponseData()))
          .flatMap(body -> registerDeviceToken().andThen(Flowable.just(body)))
          .flatMap(ignored -> {
            if (avatarRequestBody != null) {
              return uploadAvatar(avatarRequestBody);
            } else {
              return Flowable.empty();
            }
          });

      // doOnComplete runs only after every step, including the optional avatar upload, has
      // finished. The empty consumer ignores emitted items because only completion and error
      // matter.
      chain.doOnComplete(OpenMainAction.create(view))
          .doOnError(throwable -> prefsService.clearAllPreferencesExcludeFirstLaunch())
          .subscribe(Functions.emptyConsumer(), RxDecor.error(errorView));
    }
  }

  private Completable registerDeviceToken() {
    // The generated id is saved locally before the server call and is sent together with the
    // stored Firebase token.
    String deviceToken = AndroidUtils.getUniqueID();
    prefsService.saveDeviceToken(deviceToken);
    return RepositoryProvider.provideUserRepository().registerDeviceToken(deviceToken, prefsService.getFirebaseToken());
  }

  private Flowable<Avatar> uploadAvatar(MultipartBody.Part avatarBody) {
    // Sends a fresh PNG file name as a separate form part alongside the image part.
    RequestBody imageName = RequestBody.create(MultipartBody.FORM, ImageUtils.generatePngImageName());
    // When the upload succeeds, the returned avatar URLs are saved to preferences.
    return RepositoryProvider.provideMediaRepository()
        .uploadAvatar(avatarBody, imageName)
        .doOnNext(avatar -> prefsService.saveUserAvatarUrls(avatar.getAttributes().getAvatarUrls()));
  }

  @Override
  public void uploadPhoto(ContentResolver resolver, DocumentFile docFile) {
    // The SetAvatarAction callback lets the helper show the picked image on the view. A null part
    // returns early and leaves any avatar prepared earlier in place.
    MultipartBody.Part bodyPart = MediaPickerUtils.getMultipartBody(resolver, docFile, SetAvatarAction.create(view));

    if (bodyPart == null) {
      return;
    }

    avatarRequestBody = bodyPart;
  }

  @Override
  public void uploadPhoto(Bitmap bitmap) {
    // The bitmap is shown at once, while the request body is built in a Flowable composed with
    // RxUtils.async. The field is assigned only when that Flowable emits, so a submit made before
    // then has no new avatar to upload.
    view.setAvatar(bitmap);

    Flowable.fromCallable(() -> ImageUtils.buildRequest(bitmap, ImageUtils.MIME_TYPE_PNG, ImageUtils.generatePngImageName()))
        .compose(RxUtils::async)
        .subscribe(bodyPart -> avatarRequestBody = bodyPart);
  }

  /**
   * Checks fields in form order and stops refreshing at the first failure, so only the earliest
   * invalid field shows an error. Example: with a valid username and an empty first name, the
   * first name shows its error, while the last name, email and password fields keep their previous
   * states.
   */
  private void validateForm(String username, String firstName, String lastName, String email, String password, String passwordConfirmation, boolean agreementChecked) {
    // application requires ALL input fields should be entered in order to sign up successfully
    // so we will check if entered credentials are VALID
    validateUsername(username);
    if (usernameValid) {
      validateFirstName(firstName);
    }
    if (usernameValid && firstNameValid) {
      validateLastName(lastName);
    }
    if (usernameValid && firstNameValid && lastNameValid) {
      validateEmail(email);
    }
    if (usernameValid && firstNameValid && lastNameValid && emailValid) {
      validatePassword(password, passwordConfirmation);
    }
    if (usernameValid && firstNameValid && lastNameValid && emailValid && passwordValid) {
      validatePassword(password, passwordConfirmation);
    }
    if (usernameValid && firstNameValid && lastNameValid && emailValid && passwordValid && passwordConfirmationValid) {
      validateAgreement(agreementChecked);
    }
  }

  private void validateUsername(String username) {
    // TextUtils.isEmpty treats null and an empty string alike, so both get the empty-username
    // message rather than the invalid-format one.
    if (TextUtils.isEmpty(username)) {
      view.setUsernameErrorState(R.string.sign_up_empty_username_error);
      usernameValid = false;
    } else if (!ValidationUtils.isUsername(username)) {
      view.setUsernameErrorState(R.string.sign_up_invalid_username_error);
      usernameValid = false;
    } else {
      usernameValid = true;
      view.setUsernameNormalState();
    }
  }

  private void validateFirstName(String firstName) {
    if (TextUtils.isEmpty(firstName)) {
      view.setFirstNameErrorState(R.string.sign_up_empty_first_name_error);
      firstNameValid = false;
    } else {
      firstNameValid = true;
      view.setFirstNameNormalState();
    }
  }

  private void validateLastName(String lastName) {
    if (TextUtils.isEmpty(lastName)) {
      view.setLastNameErrorState(R.string.sign_up_empty_last_name_error);
      lastNameValid = false;
    } else {
      lastNameValid = true;
      view.setLastNameNormalState();
    }
  }

  /**
   * A valid email returns early, and both error branches fall through to the shared emailValid =
   * false.
   */
  private void validateEmail(String email) {
    if (TextUtils.isEmpty(email)) {
      view.setEmailErrorState(R.string.sign_up_empty_email_error);
    } else if (ValidationUtils.isEmail(email)) {
      emailValid = true;
      view.setEmailNormalState();
      return;
    } else {
      view.setEmailErrorState(R.string.sign_up_invalid_email_error);
    }
    emailValid = false;
  }

  private void validatePassword(String password, String passwordConfirmation) {
    // The confirmation is checked only after the password itself passes. Otherwise
    // passwordConfirmationValid keeps its previous value, which does not matter because submit
    // also requires passwordValid.
    passwordValid = ValidationUtils.isPassword(password);
    if (!passwordValid) {
      view.setPasswordErrorState(R.string.sign_up_invalid_password_error);
    } else {
      view.setPasswordNormalState();
      if (TextUtils.isEmpty(passwordConfirmation)) {
        passwordConfirmationValid = false;
        view.setPasswordConfirmationErrorState(R.string.sign_up_empty_password_confirmation_error);
      } else if (!password.equals(passwordConfirmation)) {
        passwordConfirmationValid = false;
        view.setPasswordConfirmationErrorState(R.string.sign_up_passwords_not_match_error);
      } else {
        passwordConfirmationValid = true;
        view.setPasswordConfirmationNormalState();
      }
    }
  }

  private void validateAgreement(boolean value) {
    // An unchecked box shows an error. A checked box only sets the flag and calls nothing on the
    // view.
    if (!value) {
      agreementChecked = false;
      view.showAgreementError();
    } else {
      agreementChecked = true;
    }
  }
}
