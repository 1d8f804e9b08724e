package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzListBean;
import com.quanoren.app.task.Callback;

import java.util.List;

/**
 * Contracts for loading a JzzListBean list; model and presenter both take the token before type_id.
 */
public interface IJzzList {

    interface View extends IBaseView {
        void ListSuccess(List<JzzListBean> List);

    }

    interface Model {
        void getListM(String token, String type_id, Callback webBack);
    }

    interface Presenter {
        void getListP(String token, String type_id);
    }

}
