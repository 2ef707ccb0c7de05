/*
 * Welcome screen that offers a language change or continues to sign-in. Before continuing it asks
 * for external storage write permission if that permission is denied. The sign-in screen then
 * opens whether the permission was granted or not. Opening this screen records the first launch,
 * so later start-ups route past it.
 */
package com.me.goolli.features.welcome;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.welcome.languagepicker.LanguagePickerActivity;
import com.me.goolli.utils.PrefsUtils;

public class WelcomeActivity extends BaseActivity {
    private static final int RC_STORAGE_PERMISSION = 4;

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // These flags start a fresh task and clear the existing one, so Back does not return to
        // the screen that launched this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @OnClick(R.id.btnChangeLanguage)
    public void onChangeLanguageClicked() {
        startActivity(LanguagePickerActivity.makeWelcomeIntent(this));
    }

    @OnClick(R.id.btnContinue)
    public void onContinueClicked() {
        // Sign-in opens here only when the permission is already held; otherwise it opens from the
        // permission callback.
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, RC_STORAGE_PERMISSION);
        } else {
            startActivity(SignInActivity.makeIntent(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_welcome);
        ButterKnife.bind(this);
        // Recorded on each creation, so StartActivity sends the next launch to sign-in instead of
        // this screen.
        PrefsUtils.setFirstLaunch(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not checked, so sign-in opens after any answer to this request.
        if (requestCode == RC_STORAGE_PERMISSION) {
            startActivity(SignInActivity.makeIntent(this));
        }
    }
}
