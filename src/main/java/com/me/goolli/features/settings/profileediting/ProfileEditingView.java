/*
 * Screen operations the profile presenter calls: per-field normal and error states for validation,
 * filling and avatar updates, a success message and closing; loading and media picking come from
 * the parent interfaces.
 */
package com.me.goolli.features.settings.profileediting;

import com.me.goolli.base.view.LoadingView;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.utils.mediapicker.MediaPickerView;

public interface ProfileEditingView extends LoadingView, MediaPickerView {
    void setUsernameNormalState();

    /**
     * The presenter passes a string resource id here, as with each error-state method.
     */
    void setUsernameErrorState(int errorMessage);

    void setEmailNormalState();

    void setEmailErrorState(int errorMessage);

    void setFirstNameNormalState();

    void setFirstNameErrorState(int errorMessage);

    void setLastNameNormalState();

    void setLastNameErrorState(int errorMessage);

    void fillUserInfo(UserAttributes userAttributes);

    void showProfileUpdateSuccessMessage();

    void updateAvatar(Avatar avatar);

    void closeScreen();
}
