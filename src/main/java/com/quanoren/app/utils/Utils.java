/*
 * Small Android helpers for keyboard, resources, installed packages, dialing, numeric input and
 * bitmap encoding; each one acts only on the arguments it is given.
 */
package com.quanoren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;

public class Utils {

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide by, so nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A dimension resource in whole pixels (truncated).
     */
    public static int getDimension(Context context, int dimenRes) {
        return (int) context.getResources().getDimension(dimenRes);
    }

    public static boolean isQQClientAvailable(Context context) {
        try {
            // Looking up the package throws NameNotFoundException when it is not installed, and
            // that turns into false.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL opens the dialer without placing the call, so no call permission is needed
        // for this.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Limits the field to unsigned decimals: digits and one decimal point.
     */
    public static void setPoint(EditText editText) {
        // The arguments disallow a sign and allow a decimal point, so neither negative nor signed
        // input can be typed.
        editText.setKeyListener(DigitsKeyListener.getInstance(false, true));
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycling is safe only after the compress call above; afterward the caller must not
            // draw or read the bitmap again.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
