package com.me.goolli.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.me.goolli.widgets.GoolliTextInputLayout;

/**
 * Utility class for all view manipulations.
 */
public final class ViewUtils {

  private ViewUtils() {
  }

  /**
   * Clear the error of the {@link GoolliTextInputLayout}.
   *
   * @param layout {@link GoolliTextInputLayout}
   */
  public static void setTextInputLayoutNormalState(GoolliTextInputLayout layout) {
    // The cast selects the String overload; a bare null would be ambiguous with the int overload.
    setTextInputLayoutState(false, layout, (String) null);
  }

  /**
   * Set the error state on the {@link GoolliTextInputLayout}.
   *
   * @param isError {@code true} if it's an error state
   * @param layout {@link GoolliTextInputLayout}
   * @param messageResId Message's resource id
   * @param context Context
   */
  public static void setTextInputLayoutState(boolean isError, GoolliTextInputLayout layout,
      int messageResId, Context context) {
    // The context is used only to resolve the message resource.
    setTextInputLayoutState(isError, layout, context.getString(messageResId));
  }

  /**
   * Set the error state on the {@link GoolliTextInputLayout}.
   *
   * @param isError Whether in error state.
   * @param layout {@link GoolliTextInputLayout}
   * @param message Message to add if in error.
   */
  public static void setTextInputLayoutState(boolean isError, GoolliTextInputLayout layout,
      String message) {
    // Turning the error off before setting a null error clears both the state and the text.
    layout.setErrorEnabled(isError);
    // The message is dropped when isError is false, so a normal state never shows stale text.
    layout.setError(!isError ? null : message);
  }

  /**
   * Show a toast with a long time of duration.
   *
   * @param context Context
   * @param resId Message's resource id
   */
  public static void showLongToast(Context context, int resId) {
    Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
  }

  /**
   * Show a toast with a short time of duration.
   *
   * @param context Context
   * @param resId Message's resource id
   */
  public static void showShortToast(Context context, int resId) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
  }

  /**
   * Update visibility of the {@link View}.
   *
   * @param targetView Target {@link View}
   * @param visible Make visible if {@code true}
   */
  public static void visibleIf(boolean visible, View targetView) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    targetView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Update visibility of the {@link View}s.
   *
   * @param targetViews Target {@link View}s
   * @param visible Make visible if {@code true}
   */
  public static void visibleIf(boolean visible, View... targetViews) {
    // An empty array does nothing. A single view resolves to the one-argument overload instead.
    for (View targetView : targetViews) {
      visibleIf(visible, targetView);
    }
  }
}
