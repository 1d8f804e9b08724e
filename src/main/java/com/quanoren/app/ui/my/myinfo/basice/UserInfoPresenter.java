/*
 * Sends the profile parts through UserInfoService and reports back to the view. Loading is shown
 * before the call and hidden on either outcome. A null success body only hides loading and
 * triggers no other view callback.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.MsgModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

import okhttp3.MultipartBody;

public class UserInfoPresenter implements UserInfoContract.Presenter{
    /**
     * The view that gets the loading, success and failure callbacks.
     */
    private  UserInfoContract.View presenter;

    public UserInfoPresenter(UserInfoContract.View presenter) {
        this.presenter = presenter;
    }

    @Override
    public void submitUserinfo(String access_token, List<MultipartBody.Part> partList) {
        presenter.loading(true);
        Task.create(UserInfoService.class).submitUserinfo(access_token,partList)
                .enqueue(new Callback<MsgModel>() {
                    @Override
                    public void onSuccess(@Nullable MsgModel entity) {
                        presenter.loading(false);
                        if(entity!=null){
                            presenter.onUserInfoSuccess(entity);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String failure) {
                        presenter.loading(false);
                        presenter.onFailure(failure);
                    }
                });
    }
}
