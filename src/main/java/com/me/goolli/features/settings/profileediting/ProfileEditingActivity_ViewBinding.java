/*
 * Connects ProfileEditingActivity's fields and click handlers to views in a layout, and undoes
 * that in unbind. The constructor finds each view by id, checks its type and stores it in the
 * activity's field. For clickable views it also keeps its own reference so the listener can be
 * removed later. Every lookup is required: a missing or wrongly typed view stops binding with an
 * exception that names the field or method from the description string. Clicks pass through a
 * debouncing listener before reaching the activity's handler.
 */
package com.me.goolli.features.settings.profileediting;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class ProfileEditingActivity_ViewBinding implements Unbinder {
  private ProfileEditingActivity target;

  private View avatarView;

  private View emptyAvatarLayoutView;

  private View updateProfileView;

  private View closeView;

  public ProfileEditingActivity_ViewBinding(ProfileEditingActivity target) {
    // With no source view given, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileEditingActivity_ViewBinding(ProfileEditingActivity target, View source) {
    this.target = target;

    target.mUsernameLayout = Utils.findRequiredViewAsType(source, R.id.tilUsername, "field 'mUsernameLayout'", GoolliTextInputLayout.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'mUsername'", TextInputEditText.class);
    target.mFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'mFirstNameLayout'", GoolliTextInputLayout.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'mFirstName'", TextInputEditText.class);
    target.mLastNameLayout = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'mLastNameLayout'", GoolliTextInputLayout.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'mLastName'", TextInputEditText.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'mEmailLayout'", GoolliTextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEmail'", TextInputEditText.class);
    View view;
    // The same view is stored in the activity field and also kept here so its listener can be
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'mAvatar' and method 'onAvatarClicked'");
    target.mAvatar = Utils.castView(view, R.id.ivAvatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    // The placeholder calls the same onAvatarClicked as the image.
    view = Utils.findRequiredView(source, R.id.llEmptyAvatarLayout, "field 'mEmptyAvatarLayout' and method 'onAvatarClicked'");
    target.mEmptyAvatarLayout = Utils.castView(view, R.id.llEmptyAvatarLayout, "field 'mEmptyAvatarLayout'", FrameLayout.class);
    emptyAvatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    // The update and close buttons have no field in the activity, so the reference kept here is
    // the only way to clear their listeners.
    view = Utils.findRequiredView(source, R.id.btnUpdateProfile, "method 'onUpdateProfileClicked'");
    updateProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditingActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of working on bindings that are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameLayout = null;
    target.mUsername = null;
    target.mFirstNameLayout = null;
    target.mFirstName = null;
    target.mLastNameLayout = null;
    target.mLastName = null;
    target.mEmailLayout = null;
    target.mEmail = null;
    target.mAvatar = null;
    target.mEmptyAvatarLayout = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views stop
    // holding a reference to the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    emptyAvatarLayoutView.setOnClickListener(null);
    emptyAvatarLayoutView = null;
    updateProfileView.setOnClickListener(null);
    updateProfileView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
