/*
 * Presenter for the activity introduction screen, sitting between the view and ActIntroduceM.
 * initModel builds the model from the host activity, and getActIntroduceP then forwards the token
 * and passes the callback's result to the view.
 */
package com.quanoren.app.newui.nzactivity.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.bean.ActIntroduceModel;
import com.quanoren.app.newui.nzactivity.ActIntroduceActivity;
import com.quanoren.app.newui.nzactivity.interfaces.IActIntroduce;
import com.quanoren.app.newui.nzactivity.model.ActIntroduceM;
import com.quanoren.app.task.Callback;

public class ActIntroducePresenter extends BaseActivityPresenter<IActIntroduce.View, ActIntroduceActivity> implements IActIntroduce.Presenter {

    /**
     * Set only in initModel, and getActIntroduceP uses it without a null check, so initModel has
     * to run first.
     */
    IActIntroduce.Model DetailModel;

    @Override
    public void initModel() {
        DetailModel = new ActIntroduceM(getActivity());
    }

    @Override
    public void getActIntroduceP(String token) {

        DetailModel.getActIntroduce(token, new Callback<ActIntroduceModel>() {
            @Override
            public void onSuccess(@Nullable ActIntroduceModel o) {
                // The view may be gone by the time the callback fires, so both branches check for
                // it. A null result is still passed on.
                if (getView() != null) {
                    getView().actIntroduceSuccess(o);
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
