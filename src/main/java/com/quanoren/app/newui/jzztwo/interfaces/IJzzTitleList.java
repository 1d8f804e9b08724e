/*
 * Contracts for loading the title list by token alone: the model reports through a Callback, and
 * the view receives a list of JzzProductListBean items.
 */
package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzProductListBean;
import com.quanoren.app.task.Callback;

import java.util.List;

public interface IJzzTitleList {

    interface View extends IBaseView {
        void TitleListSuccess(List<JzzProductListBean> List);

    }

    interface Model {
        void getTitleListM(String token, Callback webBack);
    }

    interface Presenter {
        void getTitleListP(String token);
    }

}
