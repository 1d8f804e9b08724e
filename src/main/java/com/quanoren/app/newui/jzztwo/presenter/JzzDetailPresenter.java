/*
 * Requests detail data for a token from JzzDetailModel and forwards the resulting JzzDetail to the
 * view's detailSuccess, or the error text to its onFailure. The model field is filled in
 * initModel, which must come before getDetailP.
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.jzztwo.JzzDetailActivity;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzDetail;
import com.quanoren.app.newui.jzztwo.model.JzzDetailModel;
import com.quanoren.app.task.Callback;

public class JzzDetailPresenter extends BaseActivityPresenter<IJzzDetail.View,JzzDetailActivity> implements IJzzDetail.Presenter {
    /**
     * Typed as the IJzzDetail.Model interface, but the only value it ever gets here is a
     * JzzDetailModel.
     */
    IJzzDetail.Model jzzDetailModel;
    @Override
    public void initModel() {
        // Only assignment of the field; getDetailP dereferences it without a null check.
        jzzDetailModel = new JzzDetailModel(getActivity());
    }

    @Override
    public void getDetailP(String token) {
        jzzDetailModel.getDetailM(token, new Callback<JzzDetail>() {
            @Override
            public void onSuccess(@Nullable JzzDetail jzzDetail) {
                // The view is checked on each callback because it may be null when the result
                // comes back, and in that case the result is discarded.
                if(getView()!=null){
                    getView().detailSuccess(jzzDetail);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }
        });
    }
}
