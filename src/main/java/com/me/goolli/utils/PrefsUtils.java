/*
 * Keeps the signed-in user's session data in the app's default SharedPreferences: auth, device and
 * Firebase tokens, user id, names, email, four avatar URLs, notification settings, and the
 * first-launch and avatar-downloaded flags. Every read and write goes through
 * getApplicationPreferences or getApplicationEditor, so all methods share one preferences file
 * keyed by the constants below. saveUserInfo is the main entry point: it writes the profile
 * fields, then hands the avatar URLs to saveAvatarUrls, which also starts the avatar file download
 * and posts an OnAvatarUrlChangedEvent. The clear methods differ in how much they remove, from the
 * user fields only to everything.
 */
package com.me.goolli.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.events.OnAvatarUrlChangedEvent;
import com.me.goolli.models.avatar.Avatar;
import com.me.goolli.models.avatar.AvatarUrls;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.models.user.UserSettings;
import com.me.goolli.utils.share.SharableImagesGenerator;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class PrefsUtils {

    /**
     * Keys for app-wide state; isSignedIn tests whether PREF_AUTH_DATA is present, not what it
     * holds.
     */
    private static final String PREF_FIRST_LAUNCH = "pref_first_launch";
    private static final String PREF_DEVICE_TOKEN = "pref_device_token";
    private static final String PREF_FIREBASE_TOKEN = "pref_firebase_token";
    private static final String PREF_AUTH_DATA = "pref_auth_data";

    /**
     * Keys for the cached profile; clearUserInfo removes all of these along with the auth data and
     * the Firebase token.
     */
    private static final String PREF_USER_ID = "pref_user_id";
    private static final String PREF_ORIGINAL_USER_AVATAR_URL = "pref_original_user_avatar_url";
    private static final String PREF_SMALL_PREVIEW_USER_AVATAR_URL =
            "pref_small_preview_user_avatar_url";
    private static final String PREF_MEDIUM_PREVIEW_USER_AVATAR_URL =
            "pref_medium_preview_user_avatar_url";
    private static final String PREF_PREVIEW_USER_AVATAR_URL = "pref_preview_user_avatar_url";
    private static final String PREF_USER_USERNAME = "pref_user_username";
    private static final String PREF_USER_FIRST_NAME = "pref_user_first_name";
    private static final String PREF_USER_LAST_NAME = "pref_user_last_name";
    private static final String PREF_USER_FULL_NAME = "pref_user_full_name";
    private static final String PREF_USER_EMAIL = "pref_user_email";

    /**
     * Set to true only by the download callback in saveAvatarUrls or by setUserAvatarDownloaded;
     * read with a default of false.
     */
    private static final String IS_USER_AVATAR_DOWNLOADED = "is_user_avatar_downloaded";

    /**
     * getUserAvatarFilePath and saveAvatarUrls both build on this name, so they point at the same
     * file.
     */
    public static final String USER_AVATAR_FILE_NAME = "temp_avatar.jpg";

    private PrefsUtils() {
        throw new IllegalStateException("Final class can not be instantiated");
    }

    public static void clearAllPreferencesExcludeFirstLaunch(final Context context) {
        // SharedPreferences.Editor applies clear before any puts in the same edit, whatever the
        // call order, so the false first-launch flag survives and isFirstLaunch returns false
        // afterwards.
        getApplicationEditor(context).clear().putBoolean(PREF_FIRST_LAUNCH, false).apply();
    }

    public static void clearPreferences(final Context context) {
        // Also wipes the first-launch flag, so isFirstLaunch returns true again.
        getApplicationEditor(context).clear().apply();
    }

    public static void clearUserInfo(final Context context) {
        // Leaves the device token, first-launch flag, avatar-downloaded flag and notification
        // settings in place, while isSignedIn and haveUserInfo turn false.
        getApplicationEditor(context)
                .remove(PREF_AUTH_DATA)
                .remove(PREF_USER_ID)
                .remove(PREF_ORIGINAL_USER_AVATAR_URL)
                .remove(PREF_SMALL_PREVIEW_USER_AVATAR_URL)
                .remove(PREF_MEDIUM_PREVIEW_USER_AVATAR_URL)
                .remove(PREF_PREVIEW_USER_AVATAR_URL)
                .remove(PREF_USER_USERNAME)
                .remove(PREF_USER_FIRST_NAME)
                .remove(PREF_USER_LAST_NAME)
                .remove(PREF_USER_FULL_NAME)
                .remove(PREF_USER_EMAIL)
                .remove(PREF_FIREBASE_TOKEN)
                .apply();
    }

    private static SharedPreferences.Editor getApplicationEditor(final Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        return getApplicationPreferences(context).edit();
    }

    private static SharedPreferences getApplicationPreferences(final Context context) {
        // Going through the application context means the same preferences come back whatever
        // Context a caller passes.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getAuthToken(final Context context) {
        // Returns an empty string, not null, when nothing is stored; isSignedIn instead checks
        // whether the key is present.
        return getApplicationPreferences(context).getString(PREF_AUTH_DATA, "");
    }

    public static String getDeviceToken(final Context context) {
        // Null until saveDeviceToken runs; clearUserInfo keeps this token but removes the Firebase
        // one.
        return getApplicationPreferences(context).getString(PREF_DEVICE_TOKEN, null);
    }

    public static String getFirebaseToken(final Context context) {
        return getApplicationPreferences(context).getString(PREF_FIREBASE_TOKEN, null);
    }

    public static String getMediumPreviewUserAvatarUrl(final Context context) {
        return getApplicationPreferences(context).getString(PREF_MEDIUM_PREVIEW_USER_AVATAR_URL,
                null);
    }

    public static String getOriginalUserAvatarUrl(final Context context) {
        return getApplicationPreferences(context).getString(PREF_ORIGINAL_USER_AVATAR_URL, null);
    }

    public static String getPreviewUserAvatarUrl(final Context context) {
        return getApplicationPreferences(context).getString(PREF_PREVIEW_USER_AVATAR_URL, null);
    }

    public static String getSmallPreviewUserAvatarUrl(final Context context) {
        return getApplicationPreferences(context).getString(PREF_SMALL_PREVIEW_USER_AVATAR_URL,
                null);
    }

    public static String getUserAvatarFilePath() {
        // Joins the sharable directory and USER_AVATAR_FILE_NAME with the platform separator, the
        // same directory and name saveAvatarUrls passes to the download.
        return SharableImagesGenerator.SHARABLE_DIRECTORY_PATH + File.separator +
                USER_AVATAR_FILE_NAME;
    }

    public static String getUserFullName(final Context context) {
        return getApplicationPreferences(context).getString(PREF_USER_FULL_NAME, null);
    }

    public static String getUserId(final Context context) {
        return getApplicationPreferences(context).getString(PREF_USER_ID, null);
    }

    public static UserAttributes getUserInfo(final Context context) {

        final String username = getUsername(context);
        final String userFullName = getUserFullName(context);

        // Returns null unless both username and full name are non-empty; a stored username with no
        // full name, for example, yields null.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userFullName)) {
            return null;
        }

        // The Avatar takes all four stored URLs in small, medium, preview, original order, and any
        // of them is null when never saved.
        return new UserAttributes.Builder()
                .username(username)
                .fullName(userFullName)
                .avatar(new Avatar(getSmallPreviewUserAvatarUrl(context),
                        getMediumPreviewUserAvatarUrl(context),
                        getPreviewUserAvatarUrl(context),
                        getOriginalUserAvatarUrl(context)))
                .build();
    }

    public static String getUsername(final Context context) {
        return getApplicationPreferences(context).getString(PREF_USER_USERNAME, null);
    }

    public static boolean haveUserAvatar(final Context context) {
        // Checks key presence only; a null original URL given to saveAvatarUrls removes the key,
        // because putString with null acts as remove.
        return getApplicationPreferences(context).contains(PREF_ORIGINAL_USER_AVATAR_URL);
    }

    public static boolean haveUserInfo(final Context context) {
        // Only the username key decides this, while getUserInfo also needs the full name, so this
        // can be true when getUserInfo returns null.
        return getApplicationPreferences(context).contains(PREF_USER_USERNAME);
    }

    public static boolean isAudioNotificationEnabled(final Context context) {
        // The key comes from a string resource, not a constant here; audio notifications count as
        // on until a value is stored under it.
        return getApplicationPreferences(context).getBoolean(context.getString(
                R.string.preference_key_audio_notifications), true);
    }

    public static boolean isFirstLaunch(final Context context) {
        // Defaults to true, so a fresh install reports a first launch until setFirstLaunch or
        // clearAllPreferencesExcludeFirstLaunch stores false.
        return getApplicationPreferences(context).getBoolean(PREF_FIRST_LAUNCH, true);
    }

    public static boolean isSignedIn(final Context context) {
        return getApplicationPreferences(context).contains(PREF_AUTH_DATA);
    }

    public static boolean isUserAvatarDownloaded(final Context context) {
        return getApplicationPreferences(context).getBoolean(IS_USER_AVATAR_DOWNLOADED, false);
    }

    public static void saveAuthToken(final Context context, final String authData) {
        getApplicationEditor(context).putString(PREF_AUTH_DATA, authData).apply();
    }

    public static void saveAvatarUrls(final Context context, final AvatarUrls avatarUrls) {
        try {
            // Passes the preview URL, not the original, with the sharable directory and file name;
            // the downloaded flag is set only from the completion callback.
            FileUtils.downloadAndSaveFile(avatarUrls.getPreview(),
                    SharableImagesGenerator.SHARABLE_DIRECTORY_PATH,
                    USER_AVATAR_FILE_NAME,
                    () -> setUserAvatarDownloaded(context, true));
        } catch (SecurityException e) {
            // A SecurityException is only logged, so the URLs below are still saved and the event
            // still posted.
            Logger.e(e);
        }

        // Runs after the download call returns, also when it threw a SecurityException; a null URL
        // removes its key instead of storing null.
        getApplicationEditor(context)
                .putString(PREF_ORIGINAL_USER_AVATAR_URL, avatarUrls.getOriginal())
                .putString(PREF_SMALL_PREVIEW_USER_AVATAR_URL, avatarUrls.getSmallPreview())
                .putString(PREF_MEDIUM_PREVIEW_USER_AVATAR_URL, avatarUrls.getMediumPreview())
                .putString(PREF_PREVIEW_USER_AVATAR_URL, avatarUrls.getPreview())
                .apply();

        // Posted after the URLs are applied, so subscribers reading the getters already see the
        // new values.
        EventBus.getDefault().post(new OnAvatarUrlChangedEvent(avatarUrls));
    }

    public static void saveDeviceToken(final Context context, final String token) {
        getApplicationEditor(context).putString(PREF_DEVICE_TOKEN, token).apply();
    }

    public static void saveFirebaseToken(final Context context, final String token) {
        getApplicationEditor(context).putString(PREF_FIREBASE_TOKEN, token).apply();
    }

    public static void saveOriginalAvatarUrl(final Context context, final String url) {
        // Changes only the original URL; preview URLs and the downloaded file stay as they were,
        // and no event is posted.
        getApplicationEditor(context).putString(PREF_ORIGINAL_USER_AVATAR_URL, url).apply();
    }

    /**
     * The user's attributes and avatar must be non-null. Avatar URLs are written only
     * when the avatar has attributes.
     */
    public static void saveUserInfo(final Context context, final User user) {
        final UserAttributes attributes = user.getAttributes();

        // Profile fields go in one edit; null values remove their keys, so a user with no email
        // clears any stored email.
        getApplicationEditor(context)
                .putString(PREF_USER_ID, user.getId())
                .putString(PREF_USER_USERNAME, attributes.getUsername())
                .putString(PREF_USER_FIRST_NAME, attributes.getFirstName())
                .putString(PREF_USER_LAST_NAME, attributes.getLastName())
                .putString(PREF_USER_FULL_NAME, attributes.getFullName())
                .putString(PREF_USER_EMAIL, attributes.getEmail())
                .apply();

        // With no avatar attributes, earlier stored URLs and the downloaded flag are kept.
        if (attributes.getAvatar().getAttributes() != null) {
            saveAvatarUrls(context, attributes.getAvatar().getAttributes().getAvatarUrls());
        }
        saveUserSettings(context, attributes.getSettings());
    }

    public static void saveUserSettings(final Context context, final UserSettings settings) {
        // Null settings write nothing, so earlier push and email values stay; both keys come from
        // string resources.
        if (settings != null) {
            getApplicationEditor(context)
                    .putBoolean(context.getString(R.string.preference_key_push_notifications),
                            settings.isPushNotificationsEnabled())
                    .putBoolean(context.getString(R.string.preference_key_email_notifications),
                            settings.isEmailNotificationsEnabled())
                    .apply();
        }
    }

    public static void setFirstLaunch(final Context context) {
        getApplicationEditor(context).putBoolean(PREF_FIRST_LAUNCH, false).apply();
    }

    public static void setUserAvatarDownloaded(final Context context, final boolean downloaded) {
        getApplicationEditor(context).putBoolean(IS_USER_AVATAR_DOWNLOADED, downloaded).apply();
    }
}
