package com.me.goolli.features.login.signup;

import io.reactivex.functions.Action;

/**
 * Holds the view given to create and opens the main screen when run() runs.
 */
final class OpenMainAction implements Action {

  private final SignUpView view;

  private OpenMainAction(SignUpView view) {
    this.view = view;
  }

  static Action create(SignUpView view) {
    return new OpenMainAction(view);
  }

  @Override
  public void run() {
    view.openMainScreen();
  }
}
