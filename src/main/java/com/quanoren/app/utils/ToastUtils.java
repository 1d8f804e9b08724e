/*
 * Shows messages through one shared Toast, setting its text and duration before each show.
 * getInstance lazily creates the singleton on the first call. The constructor builds the Toast
 * only if none exists yet.
 */
package com.quanoren.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;
    private static ToastUtils mToastUtils;

    private ToastUtils(Context context) {
        if (mToast == null) {
            // The application context is used so the static Toast never holds on to an Activity.
            mToast = Toast.makeText(context.getApplicationContext(), "",
                    Toast.LENGTH_LONG);
        }
    }

    public static ToastUtils getInstance(Context context) {
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils(context.getApplicationContext());
        }
        return mToastUtils;
    }

    public void showShortToast(String mString) {
        if (mToast != null) {
            mToast.setText(mString);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }
    }


    public void showLongToast(String mString) {
        if (mToast != null) {
            mToast.setText(mString);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        }
    }

}
