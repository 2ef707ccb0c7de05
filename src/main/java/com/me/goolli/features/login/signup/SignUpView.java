/*
 * Declares what the sign-up presenter and the avatar callback need from the screen: navigation to
 * the main, terms and sign-in screens, display of a chosen avatar, and error and normal states for
 * each field. The error setters take an int, which the presenter passes as a string resource id.
 */
package com.me.goolli.features.login.signup;

import android.graphics.Bitmap;

import com.me.goolli.base.view.LoadingView;
import com.me.goolli.utils.mediapicker.MediaPickerView;

public interface SignUpView extends LoadingView, MediaPickerView {

  void openMainScreen();

  void openTermsScreen();

  void openSignInScreen();

  void setAvatar(Bitmap avatar);

  void setUsernameErrorState(int errorMessage);

  void setFirstNameErrorState(int errorMessage);

  void setLastNameErrorState(int errorMessage);

  void setEmailErrorState(int errorMessage);

  void setPasswordErrorState(int errorMessage);

  void setPasswordConfirmationErrorState(int errorMessage);

  void setUsernameNormalState();

  void setFirstNameNormalState();

  void setLastNameNormalState();

  void setEmailNormalState();

  void setPasswordNormalState();

  void setPasswordConfirmationNormalState();

  void showAgreementError();

}
