/*
 * Reports whether a click came within 500 ms of the previous one, using a single static timestamp
 * shared by every caller.
 */
package com.quanoren.app.widget;

/**
 * 防止重复点击工具类
 */

public class NoDoubleClickUtils {
    /**
     * 上次点击的时间
     */
    private static long lastClickTime = 0;

    /**
     * 两次点击允许的时间间隔
     */
    private static final int SPACE_TIME = 500;

    /**
     * After this reset, the next isDoubleClick call returns false.
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick = false;
        } else {
            isClick = true;
        }
        // The time is stored on every call, so taps kept under 500 ms apart keep counting as
        // repeats.
        lastClickTime = currentTime;
        return isClick;
    }

}
