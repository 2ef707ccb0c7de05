/*
 * Connects SignInActivity's annotated fields and click handlers to views in a layout. The
 * constructor looks up each required view by id, assigns the four input fields on the target and
 * installs the listeners; unbind reverses all of it. The single-argument constructor searches the
 * window's decor view, so it must run after setContentView. The button views are kept in fields
 * only so that unbind can detach their listeners.
 */
package com.me.goolli.features.login.signin;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;
import com.me.goolli.widgets.GoolliTextInputLayout;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;
    
    private View resetPasswordView;
    private View registerView;
    private View loginView;
    
    public SignInActivity_ViewBinding(SignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;
        
        // Each lookup fails with the quoted description if the id is missing or the view has the
        // wrong type, so the layout and the field annotations must stay in sync.
        target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'mEmailLayout'", GoolliTextInputLayout.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEmail'", EditText.class);
        target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'mPasswordLayout'", GoolliTextInputLayout.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mPassword'", EditText.class);
        
        View view;
        view = Utils.findRequiredView(source, R.id.btnResetPassword, "method 'onResetPasswordClicked'");
        resetPasswordView = view;
        // The debouncing listener drops further clicks until its re-enable runs on the main
        // thread, so a fast double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetPasswordClicked();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onRegisterClicked'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClicked();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLoginClicked' and method 'showAccounts'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClicked();
            }
        });
        // Long press uses a plain listener, and the target's return value decides whether the
        // press is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.showAccounts();
            }
        });
    }
    
    @Override
    public void unbind() {
        // Nulling target first makes a second unbind throw instead of clearing the fields twice;
        // the stored views are then stripped of their listeners so they no longer reach the
        // activity.
        SignInActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailLayout = null;
        target.mEmail = null;
        target.mPasswordLayout = null;
        target.mPassword = null;

        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView.setOnLongClickListener(null);
        loginView = null;
    }
}
