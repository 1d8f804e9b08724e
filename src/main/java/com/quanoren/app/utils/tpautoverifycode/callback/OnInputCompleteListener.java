/*
 * Single-method callback that receives an entered verification code as a string.
 */
package com.quanoren.app.utils.tpautoverifycode.callback;

/**
 * 验证码输入完成接口
 */
public interface OnInputCompleteListener {
    void onInputComplete(String verCode);
}
