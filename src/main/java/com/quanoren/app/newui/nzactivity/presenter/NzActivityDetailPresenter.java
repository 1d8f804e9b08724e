/*
 * Presenter for the activity detail screen, connecting NzHuoDongActvity to NzActivityModel.
 * initModel creates the model from the host activity, and getNzActivtiyDetailP forwards the token
 * and reports the outcome back to the view.
 */
package com.quanoren.app.newui.nzactivity.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.bean.NzActivityBean;
import com.quanoren.app.newui.nzactivity.NzHuoDongActvity;
import com.quanoren.app.newui.nzactivity.interfaces.INzActivityDetail;
import com.quanoren.app.newui.nzactivity.model.NzActivityModel;
import com.quanoren.app.task.Callback;

public class NzActivityDetailPresenter extends BaseActivityPresenter<INzActivityDetail.View, NzHuoDongActvity> implements INzActivityDetail.Presenter {

    /**
     * Assigned only in initModel, and getNzActivtiyDetailP uses it without a null check, so
     * initModel must be called before any request.
     */
    INzActivityDetail.Model DetailModel;

    @Override
    public void initModel() {
        DetailModel = new NzActivityModel(getActivity());
    }

    @Override
    public void getNzActivtiyDetailP(String token) {

        DetailModel.getNzActivtiyDetail(token, new Callback<NzActivityBean>() {
            @Override
            public void onSuccess(@Nullable NzActivityBean o) {
                // Both callbacks skip reporting when the view has detached. A null body is still
                // handed to detailSuccess.
                if (getView() != null) {
                    getView().detailSuccess(o);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                if (getView() != null) {
                    getView().onFailure(error);
                }
            }
        });

    }
}
