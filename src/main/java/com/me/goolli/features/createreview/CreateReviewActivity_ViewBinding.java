/*
 * Binds `CreateReviewActivity`'s view fields and click handlers by looking up views by id in a
 * source view, and undoes this in `unbind`. The one-argument constructor uses the window's decor
 * view as the source, so it must run after `setContentView`. Click listeners are ButterKnife
 * debouncing listeners, which drop repeat clicks arriving before a posted reset runs. `unbind` may
 * be called only once.
 */
package com.me.goolli.features.createreview;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;
import com.me.goolli.widgets.GoolliTextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateReviewActivity_ViewBinding implements Unbinder {
  private CreateReviewActivity target;

  /**
   * The two buttons are kept so `unbind` can clear their listeners.
   */
  private View viewSendMessage;

  private View viewClose;

  public CreateReviewActivity_ViewBinding(CreateReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateReviewActivity_ViewBinding(final CreateReviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws `IllegalStateException` when the id is missing or the view has another type; the
    // quoted name goes into the message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mAvatar'", CircleImageView.class);
    target.mUserFullName = Utils.findRequiredViewAsType(source, R.id.tvUserFullName, "field 'mUserFullName'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'mUsername'", TextView.class);
    target.mReviewLayout = Utils.findRequiredViewAsType(source, R.id.tilReview, "field 'mReviewLayout'", GoolliTextInputLayout.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.etReview, "field 'mReview'", TextInputEditText.class);
    // Looked up without a type, since only its click listener is needed.
    view = Utils.findRequiredView(source, R.id.btnSendMessage, "method 'onSendMessageClicked'");
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onCloseClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateReviewActivity target = this.target;
    // A second `unbind` reaches this line with null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.mAvatar = null;
    target.mUserFullName = null;
    target.mUsername = null;
    target.mReviewLayout = null;
    target.mReview = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous classes that capture `target`.
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
