package com.quanoren.app.utils.tpautoverifycode;

/**
 * Stand-in for the SMS code reader: reading the inbox needs the device, so it holds nothing and
 * the user types the code.
 */
public class AutoVerifyCode {

    private static final AutoVerifyCode INSTANCE = new AutoVerifyCode();

    public static AutoVerifyCode getInstance() {
        return INSTANCE;
    }

    /**
     * Called when a screen closes; there is nothing to let go.
     */
    public void release() {
    }
}
