/*
 * Gives process-wide access to two boolean flags, kept in a private SharedPreferences file named
 * settings, that record whether two announcements have been shown. initInstance must run before
 * getInstance, which otherwise returns null. Each flag reads false until it is set.
 */
package com.valtevio.yerevanpublictransport.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    private static Settings instance;

    private SharedPreferences preferences;

    public static void initInstance(Context context) {
        // Holds the application context, so no activity is retained. Calling this again replaces
        // the instance.
        instance = new Settings(context.getApplicationContext());
    }

    public static Settings getInstance() {
        return instance;
    }

    private final String KEY_OLD_MAP = "key_old_map";
    private final String KEY_INACCURACY_REPORTER = "key_inaccuracy_reporter";

    private Settings(Context applicationContext) {
        preferences = applicationContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isOldMapAnnouncementDisplayed() {
        return preferences.getBoolean(KEY_OLD_MAP, false);
    }

    public void setIsOldMapAnnouncementDisplayed(boolean isAnnouncementDisplayed) {
        // apply writes to disk asynchronously, but the new value is readable from preferences at
        // once.
        preferences.edit().putBoolean(KEY_OLD_MAP, isAnnouncementDisplayed).apply();
    }

    public boolean isInaccuracyReporterAnnouncementDisplayed() {
        return preferences.getBoolean(KEY_INACCURACY_REPORTER, false);
    }

    public void setIsInaccuracyReporterAnnouncementDisplayed(boolean isAnnouncementDisplayed) {
        preferences.edit().putBoolean(KEY_INACCURACY_REPORTER, isAnnouncementDisplayed).apply();
    }
}
