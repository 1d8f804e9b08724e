package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzOrderList;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.task.Callback;

import java.util.List;

/**
 * Contracts for the order list screen. The list loads by type only; cancle and confirm act on one
 * order_number with a type.
 */
public interface IJzzOrderList {

    interface View extends IBaseView {
        void ListSuccess(List<JzzOrderList> List);

        void cancleSuccess(OrderStatusBean cancleBean);

        void confirmSuccess(OrderStatusBean confirmBean);
    }

    interface Model {
        void getListM(String type,  Callback webBack);

        void cancleM(String order_number, String type, Callback webBack);

        void confirmM(String order_number, String type, Callback webBack);
    }

    /**
     * cancle and confirm match IJzzOrderDetail's signatures, and both report an OrderStatusBean.
     */
    interface Presenter {
        void getListP(String type);

        void cancleP(String order_number, String type);

        void confirmP(String order_number, String type);

    }

}
