/*
 * Declares the contracts for loading activity detail: a presenter call with a token goes to the
 * model along with a Callback, and a success reaches the view as an NzActivityBean.
 */
package com.quanoren.app.newui.nzactivity.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.NzActivityBean;
import com.quanoren.app.task.Callback;

public interface INzActivityDetail {

    interface View extends IBaseView{

        void detailSuccess(NzActivityBean nzActivityBean);
    }

    interface Presenter{
        void getNzActivtiyDetailP(String token);
    }

    interface Model{
        void getNzActivtiyDetail(String token, Callback callback);
    }

}
