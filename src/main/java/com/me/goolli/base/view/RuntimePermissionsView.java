/*
 * Contract letting a presenter ask a screen about permission rationale, request permissions with a
 * request code and show a snackbar message.
 */
package com.me.goolli.base.view;

public interface RuntimePermissionsView {

    boolean shouldShowRequestPermissionRationaleAppcompat(String permission);

    void showSnackbar(int msgResId);

    void requestPermissionsAppcompat(String[] permissions, int requestCode);
}
