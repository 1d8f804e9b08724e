package com.quanoren.app.utils.tpautoverifycode.callback;

/**
 * 权限操作回调接口
 */

public interface PermissionCallBack {

    /**
     * 授权成功回调接口
     */
    void onSuccess();

    /**
     * 授权失败回调接口
     */
    boolean onFail();
}
