/*
 * Abstraction over locally stored session data, tokens and user profile info; PrefsRepository
 * implements it on top of PrefsUtils.
 */
package com.me.goolli.repository.prefs;

import com.me.goolli.models.avatar.AvatarUrls;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;

public interface PrefsService {

    void clearAllPreferencesExcludeFirstLaunch();

    String getDeviceToken();

    /**
     * The PrefsRepository version throws NullPointerException when no token exists yet.
     */
    String getFirebaseToken();

    String getUserId();

    UserAttributes getUserInfo();

    String getUsername();

    boolean haveUserAvatar();

    boolean haveUserInfo();

    void saveAuthToken(String token);

    void saveDeviceToken(String deviceToken);

    void saveUserAvatarUrls(AvatarUrls avatar);

    void saveUserInfo(User user);

}
