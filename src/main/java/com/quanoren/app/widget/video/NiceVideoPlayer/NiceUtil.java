package com.quanoren.app.widget.video.NiceVideoPlayer;

import android.content.Context;

/**
 * Screen helpers for the player.
 */
public class NiceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
