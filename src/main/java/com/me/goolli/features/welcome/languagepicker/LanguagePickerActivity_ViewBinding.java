/*
 * Wires LanguagePickerActivity's views: it sets the mLanguages field to the rvLanguages list and
 * routes clicks on btnClose to onCloseClicked, then undoes both on unbind. The one-argument
 * constructor looks the views up in the activity window's decor view.
 */
package com.me.goolli.features.welcome.languagepicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class LanguagePickerActivity_ViewBinding implements Unbinder {
  private LanguagePickerActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View btnClose;

  public LanguagePickerActivity_ViewBinding(LanguagePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguagePickerActivity_ViewBinding(final LanguagePickerActivity target, View source) {
    this.target = target;

    View view;
    target.mLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'mLanguages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onCloseClicked'");
    btnClose = view;
    // The debouncing listener from ButterKnife drops repeat clicks that arrive together, so a
    // quick double tap calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LanguagePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLanguages = null;

    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
