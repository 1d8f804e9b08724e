package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzOrderList;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.task.Callback;

import java.util.List;

/**
 * Contracts for the order list screen. The list loads by the token only; cancle and confirm act on
 * one order_number with the token.
 */
public interface IJzzOrderList {

    interface View extends IBaseView {
        void ListSuccess(List<JzzOrderList> List);

        void cancleSuccess(OrderStatusBean cancleBean);

        void confirmSuccess(OrderStatusBean confirmBean);
    }

    interface Model {
        void getListM(String token,  Callback webBack);

        void cancleM(String token, String order_number, Callback webBack);

        void confirmM(String token, String order_number, Callback webBack);
    }

    /**
     * cancle and confirm match IJzzOrderDetail's signatures, and both report an OrderStatusBean.
     */
    interface Presenter {
        void getListP(String token);

        void cancleP(String token, String order_number);

        void confirmP(String token, String order_number);

    }

}
