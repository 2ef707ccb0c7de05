/*
 * Implements PrefsService by handing each call to the static PrefsUtils helpers together with the
 * Context given at construction. Only the Firebase token has extra logic: a stored token is
 * reused, otherwise one is fetched from Firebase and saved.
 */
package com.me.goolli.repository.prefs;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.me.goolli.models.avatar.AvatarUrls;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.utils.PrefsUtils;

public class PrefsRepository implements PrefsService {

    /**
     * Passed to every PrefsUtils call; the repository keeps no other state.
     */
    private final Context mContext;

    public PrefsRepository(Context context) {
        mContext = context;
    }

    @Override
    public void clearAllPreferencesExcludeFirstLaunch() {
        PrefsUtils.clearAllPreferencesExcludeFirstLaunch(mContext);
    }

    @Override
    public String getDeviceToken() {
        return PrefsUtils.getDeviceToken(mContext);
    }

    @Override
    public String getFirebaseToken() {

        // The stored token is checked first, so Firebase is asked only while nothing has been
        // saved.
        String firebaseToken = PrefsUtils.getFirebaseToken(mContext);

        if (firebaseToken == null) {
            firebaseToken = FirebaseInstanceId.getInstance().getToken();

            // With no token available the call throws instead of returning null, and nothing is
            // saved, so a later call tries Firebase again.
            if (firebaseToken == null) {
                throw new NullPointerException("Firebase token is null");
            }

            // After saving, the next call returns this same token from preferences without asking
            // Firebase.
            PrefsUtils.saveFirebaseToken(mContext, firebaseToken);
        }

        return firebaseToken;
    }

    @Override
    public String getUserId() {
        return PrefsUtils.getUserId(mContext);
    }

    @Override
    public UserAttributes getUserInfo() {
        return PrefsUtils.getUserInfo(mContext);
    }

    @Override
    public String getUsername() {
        return PrefsUtils.getUsername(mContext);
    }

    @Override
    public boolean haveUserAvatar() {
        return PrefsUtils.haveUserAvatar(mContext);
    }

    @Override
    public boolean haveUserInfo() {
        return PrefsUtils.haveUserInfo(mContext);
    }

    @Override
    public void saveAuthToken(String token) {
        PrefsUtils.saveAuthToken(mContext, token);
    }

    @Override
    public void saveDeviceToken(String deviceToken){
        PrefsUtils.saveDeviceToken(mContext, deviceToken);
    }

    @Override
    public void saveUserAvatarUrls(AvatarUrls avatar) {
        PrefsUtils.saveAvatarUrls(mContext, avatar);
    }

    @Override
    public void saveUserInfo(User user) {
        PrefsUtils.saveUserInfo(mContext, user);
    }
}
