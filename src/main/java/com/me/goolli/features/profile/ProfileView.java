package com.me.goolli.features.profile;

import com.me.goolli.base.view.LoadingView;
import com.me.goolli.base.view.RuntimePermissionsView;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.utils.mediapicker.MediaPickerView;

/**
 * The contract the presenter uses to drive the profile screen.
 */
public interface ProfileView extends LoadingView, RuntimePermissionsView, MediaPickerView {

    void fillUserInfo(UserAttributes userInfo);

    void updateAvatar(Avatar avatar);

    void openSettingsScreen();

    /**
     * The user's profile URL, as passed by handleLinkAreaClick.
     */
    void copyToClipboard(String userUrl);

    /**
     * avatarFilePath is null when there is no avatar.
     */
    void shareProfile(String avatarFilePath, String username);
}
