/*
 * Declares the view, presenter and model contracts for loading an activity introduction: the
 * presenter takes a token, the model reports through a Callback, and the view receives an
 * ActIntroduceModel.
 */
package com.quanoren.app.newui.nzactivity.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.ActIntroduceModel;
import com.quanoren.app.task.Callback;

public interface IActIntroduce {

    interface View extends IBaseView{

        void actIntroduceSuccess(ActIntroduceModel activityBean);
    }

    interface Presenter{
        void getActIntroduceP(String token);
    }

    interface Model{
        void getActIntroduce(String token, Callback callback);
    }

}
