/*
 * Declares the view, presenter and model contracts for an order detail screen with three requests:
 * detail, order and cancel. Each presenter method pairs with a model method that takes a Callback,
 * and each success lands on its own view method.
 */
package com.quanoren.app.newui.nzactivity.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.OfOrder;
import com.quanoren.app.newui.bean.OfOrderDetail;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.task.Callback;

public interface IOfOrderDetail {

    interface View extends IBaseView{

        void detailSuccess(OfOrderDetail detail);
        void orderSuccess(OfOrder ofOrder);
        void cancleSuccess(OrderStatusBean orderStatusBean);
    }

    interface Presenter{
        void getDetailP(String token);
        void getOrderO(String token);

        void cancleP(String token,String order_number);
    }

    interface Model{
        void getDetailM(String token,Callback callback);
        void getOrderM(String token ,Callback callback);

        void cancleM(String token,String orderId,Callback callback);
    }

}
