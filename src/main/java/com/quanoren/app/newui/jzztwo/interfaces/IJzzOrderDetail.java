/*
 * Three layers for the order detail page: a view that receives each result, a model that sends
 * each request with a Callback, and a presenter whose calls match the model's one for one, without
 * the Callback.
 */
package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.newui.bean.LineDown;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.task.Callback;

/**
 * Contracts for one order's detail screen. Load, cancle and confirm take the token plus
 * order_number; the line-down lookup takes the token alone.
 */
public interface IJzzOrderDetail {

    interface View extends IBaseView {
        void detailSuccess(JzzOrderDetail detail);

        /**
         * Cancel and confirm both report an OrderStatusBean, so the view can only tell them apart
         * by which method was called, not by the type of the payload.
         */
        void cancleSuccess(OrderStatusBean cancleBean);

        void confirmSuccess(OrderStatusBean confirmBean);

        void lineDownSuccess(LineDown lineDown);
    }

    interface Model {
        void getDetailM(String token, String order_number, Callback webBack);

        void cancleM(String token, String order_number, Callback webBack);

        void confirmM(String token, String order_number, Callback webBack);

        void getLineDownM(String token, Callback webBack);
    }

    interface Presenter {
        void getDetailP(String token, String order_number);

        void cancleP(String token, String order_number);

        void confirmP(String token, String order_number);

        void getLineDownP(String token);
    }

}
