/*
 * Connects ResetPasswordActivity's annotated fields and click methods to views. The constructor
 * looks up each required id, stores the email views in the activity's fields and attaches
 * listeners that call its handlers. The reset button gets both a debounced click listener and a
 * long-click listener, while register and back get debounced click listeners only. unbind reverses
 * this by clearing the fields and listeners, and it may run only once.
 */
package com.me.goolli.features.login.resetpassword;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    private View btnResetPassword;
    private View btnRegister;
    private View btnBack;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // With only the activity given, lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;

        // The findRequired lookups throw when an id is missing, and the description string names
        // the field or method that needed it.
        target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'mEmailLayout'", GoolliTextInputLayout.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEmail'", EditText.class);

        btnResetPassword = Utils.findRequiredView(source, R.id.btnResetPassword, "method 'onResetPasswordClicked' and method 'showAccounts'");
        btnResetPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetPasswordClicked();
            }
        });
        btnResetPassword.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // The long-click result is whatever showAccounts returns.
                return target.showAccounts();
            }
        });

        btnRegister = Utils.findRequiredView(source, R.id.btnRegister, "method 'onRegisterClicked'");
        btnRegister.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterClicked();
            }
        });

        btnBack = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackClicked'");
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailLayout = null;
        target.mEmail = null;

        btnResetPassword.setOnClickListener(null);
        btnResetPassword.setOnLongClickListener(null);
        this.btnResetPassword = null;
        btnRegister.setOnClickListener(null);
        this.btnRegister = null;
        btnBack.setOnClickListener(null);
        this.btnBack = null;
    }
}
