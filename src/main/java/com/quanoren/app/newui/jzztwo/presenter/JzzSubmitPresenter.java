/*
 * Submits multipart form parts for a token through JzzSubmitModel and returns the resulting string
 * map to the view's SubmitSuccess, or the message to onFailure. The presenter is typed to
 * JzzDetailActivity, and its model is created in initModel, which has to run before getSubmitP.
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.jzztwo.JzzDetailActivity;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzSubmit;
import com.quanoren.app.newui.jzztwo.model.JzzSubmitModel;
import com.quanoren.app.task.Callback;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class JzzSubmitPresenter extends BaseActivityPresenter<IJzzSubmit.View, JzzDetailActivity>  implements IJzzSubmit.Presenter{

    /**
     * Set only in initModel; getSubmitP calls it directly without a null check.
     */
    IJzzSubmit.Model jzzSubmitModel;

    @Override
    public void initModel() {
        jzzSubmitModel=new JzzSubmitModel(getActivity());
    }

    @Override
    public void getSubmitP(String token, List<MultipartBody.Part> partList) {
        // partList goes to the model as given; this presenter neither builds nor checks the parts.
        jzzSubmitModel.getSubmitM(token, partList, new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                // The map is delivered only while a view is attached; otherwise it is dropped.
                if (getView() != null) {
                    getView().SubmitSuccess(stringStringHashMap);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                if (getView() != null) {
                    getView().onFailure(msg);
                }
            }
        });
    }
}
