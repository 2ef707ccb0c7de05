/*
 * Connects the password change layout to its activity. The constructor finds the three input
 * layouts and their edit texts, assigns them to the activity's fields, and gives the close, change
 * and reset buttons debouncing click listeners that call the matching activity handler. The
 * buttons are held privately so unbind can remove their listeners. unbind then nulls every field
 * and can be called only once.
 */
package com.me.goolli.features.settings.passwordchanging;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class PasswordChangingActivity_ViewBinding implements Unbinder {
  private PasswordChangingActivity target;

  private View view2131361839;

  private View view2131361837;

  private View view2131361847;

  /**
   * Uses the window's decor view as the root, so setContentView must come first, as it does in
   * onCreate.
   */
  public PasswordChangingActivity_ViewBinding(PasswordChangingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordChangingActivity_ViewBinding(final PasswordChangingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup also checks the view's type. A missing view or a wrong type stops binding with
    // an error that quotes the description string.
    target.mOldPasswordLayout = Utils.findRequiredViewAsType(source, R.id.tilOldPassword, "field 'mOldPasswordLayout'", GoolliTextInputLayout.class);
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'mOldPassword'", TextInputEditText.class);
    target.mNewPasswordLayout = Utils.findRequiredViewAsType(source, R.id.tilNewPassword, "field 'mNewPasswordLayout'", GoolliTextInputLayout.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'mNewPassword'", TextInputEditText.class);
    target.mPasswordConfirmationLayout = Utils.findRequiredViewAsType(source, R.id.tilPasswordConfirmation, "field 'mPasswordConfirmationLayout'", GoolliTextInputLayout.class);
    target.mPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirmation, "field 'mPasswordConfirmation'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onCloseClicked'");
    view2131361839 = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "method 'onChangePasswordClicked'");
    view2131361837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangePasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResetPassword, "method 'onResetPasswordClicked'");
    view2131361847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onResetPasswordClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes a second unbind fail at the check
    // rather than proceed.
    PasswordChangingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPasswordLayout = null;
    target.mOldPassword = null;
    target.mNewPasswordLayout = null;
    target.mNewPassword = null;
    target.mPasswordConfirmationLayout = null;
    target.mPasswordConfirmation = null;

    // Clearing the listeners releases the references the anonymous listeners hold to the activity.
    view2131361839.setOnClickListener(null);
    view2131361839 = null;
    view2131361837.setOnClickListener(null);
    view2131361837 = null;
    view2131361847.setOnClickListener(null);
    view2131361847 = null;
  }
}
