// Stand-in for the umeng share SDK's UMShareAPI: WeChat sign-in is not available, so every request reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final String NOT_AVAILABLE = "错误信息：分享服务不可用";
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Fails at once, never calling onStart; the SDK sends the user to the platform's app to
     * authorize.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new Throwable(NOT_AVAILABLE));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 2, new Throwable(NOT_AVAILABLE));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 1, new Throwable(NOT_AVAILABLE));
    }

    public void release() {
    }
}
