/*
 * Shows a plain message with an OK button; showWithText stores the text in the fragment arguments
 * and onCreateDialog reads it back, so the message survives the fragment being recreated.
 */
package com.me.goolli.utils.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Dialog for showing of the message.
 */
public class MessageDialog extends DialogFragment {

  private static final String KEY_MESSAGE = "MESSAGE";
  private static final String KEY_MESSAGE_RES = "MESSAGE_RES";

  /**
   * Shows {@link MessageDialog} with given {@code message}.
   *
   * @param fragmentManager Fragment manager
   * @param message String message
   */
  public static void showWithText(FragmentManager fragmentManager, String message) {
    MessageDialog dialog = new MessageDialog();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_MESSAGE, message);
    dialog.setArguments(bundle);
    dialog.show(fragmentManager, MessageDialog.class.getName());
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A missing or null message gives an empty string, so the dialog shows no text instead of
    // failing.
    String message = getArguments().getString(KEY_MESSAGE, "");

    // The OK button has no listener and just closes the dialog.
    return new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
