/*
 * Wires the welcome screen's two buttons to its click handlers and removes that wiring on unbind.
 * The constructor finds each required view in the source view and keeps it, so unbind can clear
 * its listener later. Unbind may run only once per binding.
 */
package com.me.goolli.features.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;
    private View changeLanguageView;
    private View continueView;

    public WelcomeActivity_ViewBinding(WelcomeActivity activity) {
        // With no source view given, the activity's window decor view is used as the root for the
        // lookups.
        this(activity, activity.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.btnChangeLanguage, "method 'onChangeLanguageClicked'");
        changeLanguageView = view;
        // The debouncing listener ignores further clicks that arrive right after one has been
        // handled, so one tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeLanguageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinueClicked'");
        continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The cleared target marks an unbound binding, so a second call throws instead of clearing
        // the listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        changeLanguageView.setOnClickListener(null);
        changeLanguageView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
