package com.quanoren.app.widget.video.NiceVideoPlayer;

import android.content.Context;

/**
 * Screen helpers for the player. Stand-in: only the screen width the callers use (the original
 * player's helpers are not rebuilt).
 */
public class NiceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
