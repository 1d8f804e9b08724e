package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.task.Callback;

/**
 * Contracts for loading one JzzDetail with the user's token; the model reports through its
 * callback and the view through detailSuccess.
 */
public interface IJzzDetail {
    interface View extends IBaseView {
        void detailSuccess(JzzDetail detail);

    }

    interface Model {
        void getDetailM(String token, Callback callback);
    }

    interface Presenter {
        void getDetailP(String token);
    }

}
