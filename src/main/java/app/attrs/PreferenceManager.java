/*
 * Wraps one private SharedPreferences file with typed getters and setters, each setter writing one
 * key through apply. Values for one app or one ad use keys built from a prefix and that id, so a
 * single file holds the entries for every app. Lists are flattened to one string: geofence ids
 * joined by newlines, pending notification ids by commas. The device token is created lazily by
 * init or token, and isLoggedIn is the one check that reads Realm instead of the preferences.
 */
package app.attrs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.model.CustomerProfile;
import io.realm.Realm;

/**
 * The app's own settings kept on the device (SharedPreferences): sync times, the language chosen
 * for each app, geofence bookkeeping, the device token sent with stats, pending alarm ids.
 */
public class PreferenceManager {
    private static final String FILE = "app360_preferences";
    private static final String REALM_RESET = "realm_reset";
    private static final String RESCHEDULE_GEOFENCES = "reschedule_geofences";
    private static final String NEEDS_GEOFENCE_UPDATE = "needs_geofence_update";
    private static final String LAST_GEOFENCE_IDS = "last_geofence_ids";
    private static final String APPS_UPDATED_AT = "apps_updated_at";
    private static final String LAST_UPDATE_CHECK = "last_update_check";
    private static final String TOKEN = "token";
    private static final String PENDING_NOTIFICATION_IDS = "pending_notification_ids";

    private final SharedPreferences preferences;

    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Gives the device its token on first use. */
    public void init() {
        // Only the first call stores a random UUID. Later calls leave it, so the token stays the
        // same for as long as the preferences file exists.
        if (!preferences.contains(TOKEN)) {
            preferences.edit().putString(TOKEN, UUID.randomUUID().toString()).apply();
        }
    }

    public String token() {
        // init runs first, so the empty default is never returned. apply updates the in-memory
        // values at once, so this read already sees a token just created.
        init();
        return preferences.getString(TOKEN, "");
    }

    public boolean getRealmReset() {
        return preferences.getBoolean(REALM_RESET, false);
    }

    public void setRealmReset(boolean value) {
        preferences.edit().putBoolean(REALM_RESET, value).apply();
    }

    public boolean getRescheduleGeofences() {
        return preferences.getBoolean(RESCHEDULE_GEOFENCES, false);
    }

    public void setRescheduleGeofences(boolean value) {
        preferences.edit().putBoolean(RESCHEDULE_GEOFENCES, value).apply();
    }

    public boolean getNeedsGeofenceUpdate() {
        return preferences.getBoolean(NEEDS_GEOFENCE_UPDATE, false);
    }

    public void setNeedsGeofenceUpdate(boolean value) {
        preferences.edit().putBoolean(NEEDS_GEOFENCE_UPDATE, value).apply();
    }

    public List<String> getLastGeofenceIds() {
        String ids = preferences.getString(LAST_GEOFENCE_IDS, null);
        // Null means the ids were never stored or were cleared with null, which callers can tell
        // apart from a stored empty list.
        if (ids == null) {
            return null;
        }
        // An empty string stands for an empty list, because splitting it would give one empty id.
        // Example: a and b joined by a newline read back as [a, b].
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split("\n")));
    }

    public void setLastGeofenceIds(List<String> ids) {
        // Passing null to putString removes the key, so the next read returns null. An empty list
        // is stored as an empty string.
        preferences.edit().putString(LAST_GEOFENCE_IDS, ids == null ? null : String.join("\n", ids)).apply();
    }

    /** A user of the installed app is stored (logged in). */
    public boolean isLoggedIn() {
        // try-with-resources closes the Realm instance opened here once the count is taken.
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(CustomerProfile.class).count() > 0;
        }
    }

    /** The language the app appId was installed in; the device's until it is stored. */
    public String getLanguageFor(long appId) {
        // Reading never stores the device language, so the result follows changes to the device
        // language until setLanguageFor is called for that app.
        return preferences.getString("language_" + appId, Locale.getDefault().getLanguage());
    }

    public void setLanguageFor(long appId, String language) {
        preferences.edit().putString("language_" + appId, language).apply();
    }

    public String getMapLanguage(long appId) {
        return getLanguageFor(appId);
    }

    public String appKey(long appId) {
        return getLanguageFor(appId);
    }

    public boolean isAdDismissed(String adId) {
        return preferences.getBoolean("ad_dismissed_" + adId, false);
    }

    public boolean isAdShown(String adId) {
        return preferences.getBoolean("ad_shown_" + adId, false);
    }

    /** Remembers that the full-screen ad adId was closed, so it isn't shown again. */
    public void setAdDismissed(String adId) {
        preferences.edit().putBoolean("ad_dismissed_" + adId, true).apply();
    }

    /** The time (s) of the last apps list download. */
    public void setAppsUpdatedAt(long seconds) {
        preferences.edit().putLong(APPS_UPDATED_AT, seconds).apply();
    }

    public long lastUpdateTime() {
        // Zero when no apps list download time was ever stored.
        return preferences.getLong(APPS_UPDATED_AT, 0);
    }

    /** The time (s) the app appId's data was last stored. */
    public long getStoredTimestamp(long appId) {
        // Zero until setStoredTimestamp has run for that app id.
        return preferences.getLong("timestamp_" + appId, 0);
    }

    public void setStoredTimestamp(long appId, long seconds) {
        preferences.edit().putLong("timestamp_" + appId, seconds).apply();
    }

    /** When the store prompt for a newer version was last shown (ms). */
    public long getLastUpdateCheck() {
        return preferences.getLong(LAST_UPDATE_CHECK, 0);
    }

    public void saveLastUpdateCheck() {
        // Stores milliseconds, unlike the second-based timestamps above.
        preferences.edit().putLong(LAST_UPDATE_CHECK, System.currentTimeMillis()).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public List<Integer> getPendingNotificationIds() {
        List<Integer> ids = new ArrayList<>();
        // An unset key reads as an empty string. Its split gives one empty piece, which the
        // isEmpty check skips, so the result is an empty list.
        for (String id : preferences.getString(PENDING_NOTIFICATION_IDS, "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    public void setPendingNotificationIds(List<Integer> ids) {
        StringBuilder text = new StringBuilder();
        for (Integer id : ids) {
            // Commas go only between ids: [3, 17] is stored as 3,17 and an empty list as an empty
            // string.
            text.append(text.length() == 0 ? "" : ",").append(id);
        }
        preferences.edit().putString(PENDING_NOTIFICATION_IDS, text.toString()).apply();
    }
}
