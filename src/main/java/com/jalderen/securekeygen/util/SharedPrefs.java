package com.jalderen.securekeygen.util;

import android.content.Context;

/**
 * String values kept in the app's SharedPreferences; a key never set reads as "".
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "SecureKeyGen";

    public static String getStringValue(String key, Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setStringValue(String key, String value, Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
