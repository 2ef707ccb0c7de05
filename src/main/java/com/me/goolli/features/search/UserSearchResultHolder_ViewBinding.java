/*
 * ButterKnife binding for UserSearchResultHolder: the constructor assigns the avatar and both text
 * views from the row and throws if an id is missing or has the wrong type, and unbind nulls them.
 */
package com.me.goolli.features.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSearchResultHolder_ViewBinding implements Unbinder {
  private UserSearchResultHolder target;

  public UserSearchResultHolder_ViewBinding(UserSearchResultHolder target, View source) {
    this.target = target;

    // CircleImageView must match the layout's view at ivAvatar, or the lookup throws.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mAvatar'", CircleImageView.class);
    target.mUserFullName = Utils.findRequiredViewAsType(source, R.id.tvUserFullName, "field 'mUserFullName'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'mUsername'", TextView.class);
  }

  @Override
  public void unbind() {
    UserSearchResultHolder target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserFullName = null;
    target.mUsername = null;
  }
}
