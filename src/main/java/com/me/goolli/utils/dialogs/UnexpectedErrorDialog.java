/*
 * Shows the unexpected error string with an OK button; it takes no arguments, so it can be created
 * and shown directly.
 */
package com.me.goolli.utils.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.me.goolli.R;

/**
 * Dialog for showing when there are some unexpected problems.
 */
public class UnexpectedErrorDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A null listener leaves OK to simply dismiss.
    return new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
        .setMessage(R.string.error_unexpected)
        .setPositiveButton(R.string.button_ok, null)
        .create();
  }
}
