/*
 * Sends a logout request through the MyService task and reports back to its view. Loading is
 * switched on before the call and off again in both callbacks. The view then hears success with
 * the reply map, or failure with a message.
 */
package com.quanoren.app.ui.my.setting;

import android.support.annotation.NonNull;

import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.MyService;

import java.util.Map;

/**
 * @category 退出登录
 */
public class LogoutPresenter implements LogoutContract.Presenter {

    private final LogoutContract.View view;

    public LogoutPresenter(LogoutContract.View view) {
        this.view = view;
    }

    @Override
    public void logout(String access_token) {

        // With no view, nothing happens: no request is sent and no loading is shown.
        if (view != null) {
            view.loading(true);
            Task.create(MyService.class)
                    .logout(access_token)
                    .enqueue(new Callback<Map<String, String>>() {
                         @Override
                         public void onSuccess(Map<String, String> result) {
                             view.loading(false);
                             // A null reply counts as failure, and the view gets a fixed
                             // no-connection message instead.
                             if (result != null) {
                                 view.onLogoutSuccess(result);
                             } else {
                                 view.onLogoutFailure("似乎已断开互联网的连接~");
                             }
                         }

                         @Override
                         public void onFailure(@NonNull String message) {
                             view.loading(false);
                             view.onLogoutFailure(message);
                         }
                     });
        }
    }
}
