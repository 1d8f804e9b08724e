/*
 * Single-method callback that receives a date and full message text and returns a boolean.
 */
package com.quanoren.app.utils.tpautoverifycode.callback;

public interface GetMessageListener {
    boolean onGetMessageInfo(String date, String fullmessages);
}
