/*
 * Runs two requests through a service built by Task.create and reports each outcome to the stored
 * view, passing the caller's what tag back unchanged. Only the configuration request shows and
 * clears the loading indicator.
 */
package com.quanoren.app.ui.home.loans_new;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.AnxAuthConfigModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

public class AnxPresenter implements AnxContract.Presenter {
    private AnxContract.View view;
    public AnxPresenter(@NonNull AnxContract.View view) {
        this.view = view;
    }

    @Override
    public void getAnxProductConfig(String access_token, final int what) {
        view.loading(true);
        // This call uses the APIService from the task package, not the one declared in this
        // package.
        Task.create(com.quanoren.app.task.APIService.class).getAnxProductConfig(access_token).enqueue(new Callback<AnxAuthConfigModel>() {
            @Override
            public void onSuccess(@Nullable AnxAuthConfigModel user) {
                view.loading(false);
                // A null body clears loading but reports neither success nor error.
                if(user!=null){
                view.onSuccess(user,what);}
            }
            @Override
            public void onFailure(@NonNull String message) {
                view.loading(false);
                view.onError(message);
            }
        });
    }

    @Override
    public void saveAnxAuthStatus(String access_token, final int  what) {
        // There is no loading toggle here, so the view receives only the result or the error.
        Task.create(com.quanoren.app.task.APIService.class).saveAnxAuthStatus(access_token).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String user) {
                if(user!=null){
                view.onSuccess(user,what);}

            }
            @Override
            public void onFailure(@NonNull String message) {
                view.onError(message);
            }
        });
    }
}
