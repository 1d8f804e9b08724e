package com.quanoren.app.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap location with the address filled in. init keeps the context, getCurrentLocation
 * starts a fix, destroy releases the client.
 */
public class AMapLocationUtil {
    private static Context context;
    private static AMapLocationClient client;

    public static void init(Context context) {
        AMapLocationUtil.context = context.getApplicationContext();
    }

    /**
     * The result comes back once: result for a fix, error with AMap's message otherwise (also when
     * the client cannot be made, e.g. before the privacy consent is recorded).
     */
    public static void getCurrentLocation(final MyLocationListener listener) {
        try {
            if (client == null) {
                client = new AMapLocationClient(context);
            }
        } catch (Exception e) {
            listener.error(e.getMessage());
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0) {
                    listener.result(location);
                } else {
                    listener.error(location == null ? "location unavailable" : location.getErrorInfo());
                }
            }
        });
        client.startLocation();
    }

    public static void destroy() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    public interface MyLocationListener {
        void result(AMapLocation location);

        void error(String error);
    }
}
