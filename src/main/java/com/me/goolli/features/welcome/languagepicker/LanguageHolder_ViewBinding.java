/*
 * Connects LanguageHolder's mLanguage field to the tvLanguage view found in the row, and clears
 * that link on unbind.
 */
package com.me.goolli.features.welcome.languagepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class LanguageHolder_ViewBinding implements Unbinder {
  private LanguageHolder target;

  public LanguageHolder_ViewBinding(LanguageHolder target, View source) {
    this.target = target;

    target.mLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'mLanguage'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageHolder target = this.target;
    // The first unbind sets target to null, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLanguage = null;
  }
}
