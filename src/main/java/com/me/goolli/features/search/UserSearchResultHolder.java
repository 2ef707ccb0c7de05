/*
 * Renders one search result row with avatar preview, full name and prefixed username, and forwards
 * a tap on the row to the listener with that row's user. ButterKnife binds the views in the
 * constructor, so they are set before bindView runs.
 */
package com.me.goolli.features.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.me.goolli.R;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSearchResultHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvUsername)
    TextView mUsername;
    @BindView(R.id.tvUserFullName)
    TextView mUserFullName;
    @BindView(R.id.ivAvatar)
    CircleImageView mAvatar;

    private final UserSearchItemClickListener mClickListener;

    public UserSearchResultHolder(View itemView, UserSearchItemClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        ButterKnife.bind(this, itemView);
    }

    void bindView(final User user) {
        final UserAttributes attributes = user.getAttributes();

        // Picasso is used only when the avatar has attributes and a preview URL; otherwise the
        // placeholder is set directly, which also replaces an image left from a recycled row.
        if (attributes.getAvatar()
                .getAttributes() != null && attributes.getAvatar()
                .getAttributes()
                .getPreviewAvatarUrl() != null) {
            Picasso.get()
                    .load(attributes.getAvatar()
                            .getAttributes()
                            .getPreviewAvatarUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_avatar_placeholder)
                    .into(mAvatar);
        } else {
            mAvatar.setImageResource(R.drawable.ic_user_avatar_placeholder);
        }

        mUserFullName.setText(attributes.getFullName());
        mUsername.setText(attributes.getUsernameWithPrefix());
        // Set on every bind, so a reused holder reports its current user, not an earlier one.
        itemView.setOnClickListener(v -> mClickListener.onUserClick(user));
    }

    public interface UserSearchItemClickListener {

        void onUserClick(User user);
    }
}
