/*
 * Declares the contracts for an order list screen with two requests: loading the list and
 * cancelling one order. Presenter methods delegate to model methods that report through a
 * Callback, and the views inherit onFailure from IBaseView.
 */
package com.quanoren.app.newui.nzactivity.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.OfBean;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.task.Callback;

import java.util.List;

public interface IOfOrderList {

    interface View extends IBaseView{

        void ListSuccess(List<OfBean> list);

        void cancleSuccess(OrderStatusBean orderStatusBean);
    }

    interface Presenter{
        void getListP(String token);

        void cancleP(String token,String order_number);
    }

    interface Model{
        void getListM(String token,Callback callback);

        void cancleM(String token,String orderId,Callback callback);
    }

}
