/*
 * Shows a non-cancelable loading dialog through a LoadingView handle. Each handle's flag pairs a
 * show with one hide, and hiding posts a DismissDialogTask to the main thread, which finds the
 * dialog by its class-name tag and retries while it is not yet attached.
 */
package com.me.goolli.utils.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.me.goolli.R;
import com.me.goolli.base.view.LoadingView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dialog for showing of the loading views.
 */
public class LoadingDialog extends DialogFragment {

  private static final Handler HANDLER = new Handler(Looper.getMainLooper());

  /**
   * Creates the view for {@link Fragment}.
   *
   * @param fragment Fragment
   * @return Created view
   */
  public static LoadingView view(Fragment fragment) {
    return view(fragment.getFragmentManager());
  }

  /**
   * Create the view for {@link FragmentManager}.
   *
   * @param fragmentManager Fragment manager
   * @return Created view
   */
  public static LoadingView view(final FragmentManager fragmentManager) {
    return new LoadingView() {

      private AtomicBoolean loadingShown = new AtomicBoolean();

      @Override
      public void hideLoadingIndicator() {
        // compareAndSet lets only the first hide after a show act; repeated hides, or a hide with
        // no show, do nothing.
        if (loadingShown.compareAndSet(true, false)) {
          HANDLER.post(new DismissDialogTask(fragmentManager));
        }
      }

      @Override
      public void showLoadingIndicator() {
        if (loadingShown.compareAndSet(false, true)) {
          // show only commits a fragment transaction, so the dialog may not be findable by tag yet
          // when a hide follows quickly.
          new LoadingDialog().show(fragmentManager, LoadingDialog.class.getName());
        }
      }
    };
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Back presses and outside taps cannot close it; only the dismiss task does.
    setCancelable(false);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
        .setView(R.layout.fmt_loading)
        .create();
  }

  private static class DismissDialogTask implements Runnable {

    /**
     * Weak, so pending retries do not keep the FragmentManager alive; once it is collected the
     * task stops.
     */
    private final Reference<FragmentManager> fragmentManagerRef;
    private int retriesLeft = 10;

    public DismissDialogTask(FragmentManager fragmentManager) {
      fragmentManagerRef = new WeakReference<>(fragmentManager);
    }

    @Override
    public void run() {
      // Drops any other queued run of this same task, so only one retry chain is pending.
      HANDLER.removeCallbacks(this);

      FragmentManager fragmentManager = fragmentManagerRef.get();

      if (fragmentManager != null) {
        LoadingDialog dialog = (LoadingDialog) fragmentManager.findFragmentByTag(
            LoadingDialog.class.getName());

        if (dialog != null) {
          // Dismisses even after the host's state is saved.
          dialog.dismissAllowingStateLoss();
        } else {
          // The dialog may not be attached yet, so retry a limited number of times.
          if (--retriesLeft >= 0) {
            // Pre-decrement from 10 allows ten retries 300 ms apart, roughly three seconds, after
            // which the task gives up.
            HANDLER.postDelayed(this, 300);
          }
        }
      }
    }
  }
}
