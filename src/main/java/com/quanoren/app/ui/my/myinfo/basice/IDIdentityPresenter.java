/*
 * Sends the identity request through BasicInfoService and reports to the view given at
 * construction. Loading is switched on before the call and off in both callbacks before any result
 * is passed on. A null success body is turned into a failure with a fixed connection message, so
 * the view's onSuccess only ever receives a non-null map.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.support.annotation.NonNull;

import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

public class IDIdentityPresenter implements IDIdentityContract.Presenter{
    private final IDIdentityContract.View view;

    public IDIdentityPresenter(IDIdentityContract.View view) {
        this.view = view;
    }

    @Override
    public void idIdentity(String access_token, String username, String idcode) {
        // When the view is null nothing happens: no loading state is set and no request is sent.
        if(view != null){
            view.loading(true);
            Task.create(BasicInfoService.class).idIdentity(access_token,username,idcode).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    view.loading(false);
                    if (map != null ) {
                        view.onSuccess(map);
                    } else {
                        view.onFailure("似乎已断开互联网的连接~");
                    }
                }
                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onFailure(error);
                }
            });
        }
    }
}
