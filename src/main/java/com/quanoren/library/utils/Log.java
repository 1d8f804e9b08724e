package com.quanoren.library.utils;

/**
 * Logger: the static D for quick debug lines, an instance tagged with its owner class for errors.
 */
public class Log {
    private static final String TAG = "UP72";
    private final String tag;

    public Log(Class<?> cls) {
        tag = cls.getSimpleName();
    }

    public static void D(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
