package com.quanoren.app.utils.aliconfig;

import android.app.Activity;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Sets up the one-key login page of PhoneNumberAuthHelper. Only the full-screen page (type 1) is
 * used, with the SDK's own look.
 */
public class BaseUIConfig {

    private final PhoneNumberAuthHelper authHelper;

    private BaseUIConfig(PhoneNumberAuthHelper authHelper) {
        this.authHelper = authHelper;
    }

    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig(authHelper);
    }

    public void configAuthPage() {
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder().create());
    }

    public void onResume() {
    }
}
