package com.me.goolli.features.login.signup;

/**
 * Holds the view given to create and opens the main screen when a() runs.
 */
final class OpenMainAction implements a.b.d.a_2 {

  private final SignUpView view;

  private OpenMainAction(SignUpView view) {
    this.view = view;
  }

  static a.b.d.a_2 create(SignUpView view) {
    return new OpenMainAction(view);
  }

  @Override
  public void a() {
    view.openMainScreen();
  }
}
