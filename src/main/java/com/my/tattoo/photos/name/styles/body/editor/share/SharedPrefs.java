package com.my.tattoo.photos.name.styles.body.editor.share;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings; every method uses the one preferences file. */
public class SharedPrefs {
    private static final String PREFS_NAME = "tattoo_my_photo_prefs";
    /** The index of the next more-apps entry to open. */
    public static final String COUNT = "more_apps_count";
    /** How often the app was opened, for the rate prompt. */
    public static final String opne_rate_us = "open_rate_us";
    public static final String isIdeasFirstTimeApp = "is_ideas_first_time_app";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void savePref(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /** The saved text, or "" when there is none. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static boolean contain(Context context, String key) {
        return get(context).contains(key);
    }
}
