/*
 * Wires SignUpActivity's layout into its fields and click handlers using Butter Knife. The
 * constructor looks up each required view under the given root, stores it on the activity, and
 * attaches debounced click listeners that forward to the activity's handler methods. The clicked
 * views are also kept in this binder's own fields so that unbind can detach their listeners later.
 * unbind may run only once: it nulls the activity's fields and this binder's references.
 */
package com.me.goolli.features.login.signup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private SignUpActivity target;

  /**
   * Views that get click listeners are kept here so unbind can clear them. The sign-up and sign-in
   * buttons have no field on the activity, so these are the only references to them.
   */
  private View emptyAvatarLayoutView;

  private View avatarView;

  private View termsView;

  private View signUpView;

  private View signInView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from the layout or the view has
    // another type. The quoted string is used only in that exception message.
    target.mUsernameLayout = Utils.findRequiredViewAsType(source, R.id.tilUsername, "field 'mUsernameLayout'", GoolliTextInputLayout.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'mUsername'", EditText.class);
    target.mFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'mFirstNameLayout'", GoolliTextInputLayout.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'mFirstName'", EditText.class);
    target.mLastNameLayout = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'mLastNameLayout'", GoolliTextInputLayout.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'mLastName'", EditText.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'mEmailLayout'", GoolliTextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEmail'", EditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'mPasswordLayout'", GoolliTextInputLayout.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mPassword'", EditText.class);
    target.mPasswordConfirmationLayout = Utils.findRequiredViewAsType(source, R.id.tilPasswordConfirmation, "field 'mPasswordConfirmationLayout'", GoolliTextInputLayout.class);
    target.mPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirmation, "field 'mPasswordConfirmation'", EditText.class);
    target.mAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'mAgreement'", CheckBox.class);
    // The empty-avatar placeholder is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.llEmptyAvatarLayout, "field 'mEmptyAvatarLayout' and method 'onPhotoClick'");
    target.mEmptyAvatarLayout = view;
    emptyAvatarLayoutView = view;
    // DebouncingOnClickListener blocks further clicks on every debounced view until a re-enable
    // message posted to the main thread has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick();
      }
    });
    // The placeholder and the avatar image both route to onPhotoClick, so tapping either one has
    // the same effect.
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'mAvatar' and method 'onPhotoClick'");
    // castView type-checks a view that has already been found, unlike findRequiredViewAsType,
    // which looks the view up and checks it in one step.
    target.mAvatar = Utils.castView(view, R.id.ivAvatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTerms, "field 'mTermsButton' and method 'onTermsClicked'");
    target.mTermsButton = Utils.castView(view, R.id.btnTerms, "field 'mTermsButton'", Button.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClicked();
      }
    });
    // The sign-up and sign-in buttons bind only a method, so nothing is written to the activity
    // for them.
    view = Utils.findRequiredView(source, R.id.btnSignUp, "method 'onSignUpClicked'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'onSignInClicked'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so the activity's fields can still be
    // cleared below.
    SignUpActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mUsernameLayout = null;
    target.mUsername = null;
    target.mFirstNameLayout = null;
    target.mFirstName = null;
    target.mLastNameLayout = null;
    target.mLastName = null;
    target.mEmailLayout = null;
    target.mEmail = null;
    target.mPasswordLayout = null;
    target.mPassword = null;
    target.mPasswordConfirmationLayout = null;
    target.mPasswordConfirmation = null;
    target.mAgreement = null;
    target.mEmptyAvatarLayout = null;
    target.mAvatar = null;
    target.mTermsButton = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, each of which
    // captures the activity.
    emptyAvatarLayoutView.setOnClickListener(null);
    emptyAvatarLayoutView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    signInView.setOnClickListener(null);
    signInView = null;
  }
}
