package com.quanoren.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static SharedPreferences access. read returns the stored value, of whatever type it was written
 * with, or def when the key is absent.
 */
public class PrefsUtils {
    private static final String NAME = "up72_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(Context context, String key, T def) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? def : (T) value;
    }

    /**
     * Booleans and integers keep their type; anything else is stored as its string (null removes
     * the key).
     */
    public static void write(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
