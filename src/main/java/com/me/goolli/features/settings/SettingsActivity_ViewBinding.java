/*
 * Wires the settings activity's views. The constructor looks up the toolbar and five social
 * buttons under a root view, stores the toolbar and the Vk button into the activity's fields, and
 * gives each button a debouncing click listener that forwards the clicked view to
 * onSocialMediaClick. Each button is also kept in a private field so unbind can later detach its
 * listener and drop the reference. unbind works once per instance.
 */
package com.me.goolli.features.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View view2131361857;

  private View view2131361855;

  private View view2131361842;

  private View view2131361841;

  private View view2131361844;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the view is absent, and the description string names the field
    // or method that needed it.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The Vk button serves both the mVKButton field and the click handler, so it is the only
    // button also stored on the activity.
    view = Utils.findRequiredView(source, R.id.btnVk, "field 'mVKButton' and method 'onSocialMediaClick'");
    target.mVKButton = view;
    view2131361857 = view;
    // The listener passes the clicked view itself, and onSocialMediaClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSocialMediaClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwitter, "method 'onSocialMediaClick'");
    view2131361855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSocialMediaClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInstagram, "method 'onSocialMediaClick'");
    view2131361842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSocialMediaClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebook, "method 'onSocialMediaClick'");
    view2131361841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSocialMediaClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMedium, "method 'onSocialMediaClick'");
    view2131361844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSocialMediaClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Because target is nulled first, a second unbind call stops at this exception instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mVKButton = null;

    // Removing the listeners stops the anonymous listeners, which capture target, from keeping the
    // activity reachable through the buttons.
    view2131361857.setOnClickListener(null);
    view2131361857 = null;
    view2131361855.setOnClickListener(null);
    view2131361855 = null;
    view2131361842.setOnClickListener(null);
    view2131361842 = null;
    view2131361841.setOnClickListener(null);
    view2131361841 = null;
    view2131361844.setOnClickListener(null);
    view2131361844 = null;
  }
}
