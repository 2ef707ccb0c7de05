/*
 * Adapts a SignUpView into a one-argument callback: create wraps the view, and each call passes
 * the received bitmap to view.setAvatar.
 */
package com.me.goolli.features.login.signup;

import android.graphics.Bitmap;

import com.me.goolli.utils.actions.GoolliAction1;

final class SetAvatarAction implements GoolliAction1<Bitmap> {

  private final SignUpView view;

  private SetAvatarAction(SignUpView view) {
    this.view = view;
  }

  static GoolliAction1<Bitmap> create(SignUpView view) {
    return new SetAvatarAction(view);
  }

  @Override
  public void call(Bitmap image) {
    view.setAvatar(image);
  }
}
