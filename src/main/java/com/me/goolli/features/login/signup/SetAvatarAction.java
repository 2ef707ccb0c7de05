package com.me.goolli.features.login.signup;

import android.graphics.Bitmap;

import com.me.goolli.utils.actions.GoolliAction1;

/**
 * Passes a picked image to the view as its avatar preview.
 */
final class SetAvatarAction implements GoolliAction1 {

  private final SignUpView view;

  private SetAvatarAction(SignUpView view) {
    this.view = view;
  }

  static GoolliAction1 create(SignUpView view) {
    return new SetAvatarAction(view);
  }

  @Override
  public void call(Object o) {
    // The argument must be a Bitmap, or the cast throws ClassCastException.
    view.setAvatar((Bitmap) o);
  }
}
