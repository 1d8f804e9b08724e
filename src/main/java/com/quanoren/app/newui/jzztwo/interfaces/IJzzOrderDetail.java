package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.newui.bean.LineDown;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.task.Callback;

/**
 * Contracts for one order's detail screen. Load, cancle and confirm take order_number plus type;
 * the line-down lookup takes type alone.
 */
public interface IJzzOrderDetail {

    interface View extends IBaseView {
        void detailSuccess(JzzOrderDetail detail);

        void cancleSuccess(OrderStatusBean cancleBean);

        void confirmSuccess(OrderStatusBean confirmBean);

        void lineDownSuccess(LineDown lineDown);
    }

    /**
     * Each call reports only through its callback. In the view, cancle and confirm both yield an
     * OrderStatusBean.
     */
    interface Model {
        void getDetailM(String order_number, String type, Callback webBack);

        void cancleM(String order_number, String type, Callback webBack);

        void confirmM(String order_number, String type, Callback webBack);

        void getLineDownM(String type, Callback webBack);
    }

    interface Presenter {
        void getDetailP(String order_number, String type);

        void cancleP(String order_number, String type);

        void confirmP(String order_number, String type);

        void getLineDownP(String type);
    }

}
