/*
 * Connects ProfileFragment's five view fields to views in the inflated layout and gives five views
 * click listeners that call the fragment's handler methods. It keeps its own reference to each
 * clickable view so unbind can remove the listeners after the fragment's fields are cleared.
 */
package com.me.goolli.features.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    private View emptyAvatarLayoutView;
    private View avatarImageView;
    private View shareProfileView;
    private View linkAreaView;
    private View settingsView;

    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        target.mUserFullName = Utils.findRequiredViewAsType(source, R.id.tvUserFullName, "field 'mUserFullName'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'mUserName'", TextView.class);
        target.mLink = Utils.findRequiredViewAsType(source, R.id.tvLink, "field 'mLink'", TextView.class);

        // The placeholder layout serves both as a field and as a click target, so one lookup fills
        // both.
        View view = Utils.findRequiredView(source, R.id.llEmptyAvatarLayout, "field 'mEmptyAvatarLayout' and method 'onAvatarClicked'");
        target.mEmptyAvatarLayout = view;
        emptyAvatarLayoutView = view;
        // The debouncing listener drops a click that comes in the same frame as another debounced
        // click, so quick double taps open the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAvatarClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'mAvatar' and method 'onAvatarClicked'");
        // castView checks the found view is an ImageView and throws with the field name if it is
        // not.
        target.mAvatar = Utils.castView(view, R.id.ivAvatar, "field 'mAvatar'", ImageView.class);
        avatarImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAvatarClicked();
            }
        });

        // The share button has no field in the fragment; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btnShareProfile, "method 'onShareClicked'");
        shareProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.llUserLinkArea, "method 'onLinkAreaClicked'");
        linkAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLinkAreaClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSettings, "method 'onSettingsClicked'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserFullName = null;
        target.mUserName = null;
        target.mLink = null;
        target.mEmptyAvatarLayout = null;
        target.mAvatar = null;

        // Removing the listeners keeps the views from holding anonymous objects that point back to
        // the fragment.
        emptyAvatarLayoutView.setOnClickListener(null);
        emptyAvatarLayoutView = null;
        avatarImageView.setOnClickListener(null);
        avatarImageView = null;
        shareProfileView.setOnClickListener(null);
        shareProfileView = null;
        linkAreaView.setOnClickListener(null);
        linkAreaView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
