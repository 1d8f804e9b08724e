/*
 * Fetches a page of loans and reports the outcome to the APIPresenter.View it was built with,
 * tagging success with the caller's type so the view knows whether to replace or append.
 */
package com.quanoren.app.ui.my.myloand;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.MyLoandModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class MyLoandPresenter implements APIPresenter.Presenter {
    private APIPresenter.View presenter;

    public MyLoandPresenter(APIPresenter.View presenter) {
        this.presenter=presenter;
    }


    @Override
    public void getLoand(String access_token, int page ,final int type) {
        // Shows the loading indicator before the request; each callback below dismisses it with
        // loading(true) before anything else.
        presenter.loading(false);
        APIService service= Task.create(APIService.class);
        service.getMyLoand(access_token,page).enqueue(new Callback<List<MyLoandModel>>() {
            @Override
            public void onSuccess(@Nullable List<MyLoandModel> myLoandModel) {
                presenter.loading(true);
                // A null body only dismisses the indicator; the view gets no onSuccess.
                if(myLoandModel !=null){
                    presenter.onSuccess(myLoandModel,type);
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                presenter.loading(true);
                // The message from the callback is dropped, and the view always gets this fixed
                // text instead.
                presenter.onFailure("似乎已断开互联网的连接~");
            }
        });
    }
}
