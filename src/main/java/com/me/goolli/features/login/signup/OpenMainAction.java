package com.me.goolli.features.login.signup;

/**
 * Holds the view given to create and opens the main screen when a() runs.
 */
final class OpenMainAction implements io.reactivex.functions.Action {

  private final SignUpView view;

  private OpenMainAction(SignUpView view) {
    this.view = view;
  }

  static io.reactivex.functions.Action create(SignUpView view) {
    return new OpenMainAction(view);
  }

  @Override
  public void run() {
    view.openMainScreen();
  }
}
