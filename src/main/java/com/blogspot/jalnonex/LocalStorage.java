package com.blogspot.jalnonex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, kept in its own SharedPreferences file. An unset boolean reads as false
 * and an unset string as empty.
 */
public class LocalStorage {
    private final SharedPreferences preferences;

    public LocalStorage(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getBooleanPref(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanPref(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getStringPref(String key) {
        return preferences.getString(key, "");
    }

    public void setStringPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
