/*
 * Builds ErrorView implementations, as used by RxDecor.error, from an Activity and a
 * FragmentManager. Messages and network or unexpected failures appear as dialogs added to that
 * manager, and short notices appear as a long toast. Overloads take a Fragment or an
 * AppCompatActivity and pick the matching manager. doNothing gives an error consumer for streams
 * whose failures need no handling.
 */
package com.me.goolli.utils.rx;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.me.goolli.base.view.ErrorView;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.dialogs.MessageDialog;
import com.me.goolli.utils.dialogs.NetworkErrorDialog;
import com.me.goolli.utils.dialogs.UnexpectedErrorDialog;

import io.reactivex.functions.Consumer;

public final class RxError {
    private RxError() {
    }

    /**
     * The returned consumer ends the error without rethrowing it, and the throwable goes no
     * further.
     */
    public static Consumer<Throwable> doNothing() {
        return throwable -> new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(RxError.class.getSimpleName(), "Something wrong");
            }
        };
    }

    /**
     * Messages go to dialogs or a long toast. clearUserData keeps only the first-launch flag,
     * openAuthorizationScreen opens sign in; hideErrorMessage does nothing.
     */
    public static ErrorView view(Activity activity, FragmentManager fragmentManager) {
        return new ErrorView() {
            @Override
            public void clearUserData() {
                PrefsUtils.clearAllPreferencesExcludeFirstLaunch(activity);
            }

            @Override
            public void hideErrorMessage() {

            }

            @Override
            public void openAuthorizationScreen() {
                activity.startActivity(SignInActivity.makeIntent(activity));
            }

            @Override
            public void showErrorMessage(int stringResId) {
                MessageDialog.showWithText(fragmentManager, activity.getString(stringResId));
            }

            @Override
            public void showErrorMessage(String message) {
                MessageDialog.showWithText(fragmentManager, message);
            }

            @Override
            public void showNetworkError() {
                // Each dialog is added under its class name as the fragment tag.
                new NetworkErrorDialog().show(fragmentManager, NetworkErrorDialog.class.getName());
            }

            @Override
            public void showToastErrorMessage(int stringResId) {
                // The application context is used to build the toast, and the text is resolved
                // through the activity.
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(stringResId),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void showUnexpectedError() {
                new UnexpectedErrorDialog().show(fragmentManager, UnexpectedErrorDialog.class.getName());
            }
        };
    }

    /**
     * Reads the fragment's activity and fragment manager right away, so the fragment must already
     * be attached when this is called.
     */
    public static ErrorView view(Fragment fragment) {
        return view(fragment.getActivity(), fragment.getFragmentManager());
    }

    /**
     * Uses the support fragment manager so the dialogs are added to the activity's support
     * fragment stack.
     */
    public static ErrorView view(AppCompatActivity activity) {
        return view(activity, activity.getSupportFragmentManager());
    }
}
