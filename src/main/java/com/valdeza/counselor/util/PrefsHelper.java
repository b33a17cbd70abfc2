/*
 * Reads and writes SharedPreferences. Every helper except getPrefsByName works on one fixed file.
 * Writes use apply(), which updates memory at once and saves to disk in the background.
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPrefsByName(context, "isat_ceceielts");
    }

    public static void markGuideShown(Context context) {
        SharedPreferences preferences = getDefaultPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("guide", false);
        editor.apply();
    }

    public static SharedPreferences getPrefsByName(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences preferences = getDefaultPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String loadString(Context context, String key) {
        SharedPreferences preferences = getDefaultPrefs(context);
        // Returns null when the key has never been saved.
        return preferences.getString(key, null);
    }
}
