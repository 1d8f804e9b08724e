/*
 * Sends debug, info and error messages to the Android log under the one tag NiceVideoPlayer, so
 * they can be filtered together.
 */
package com.quanoren.app.widget.video.NiceVideoPlayer;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "NiceVideoPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

}
