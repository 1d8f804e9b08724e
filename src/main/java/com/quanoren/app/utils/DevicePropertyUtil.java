/*
 * Reads the screen's display metrics from a context and converts dp values to whole pixels.
 */
package com.quanoren.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DevicePropertyUtil {

    public static DisplayMetrics getScreenPixel(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
