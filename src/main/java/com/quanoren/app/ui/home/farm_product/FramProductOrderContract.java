/*
 * Defines the presenter and view for the farm product order list. Presenter covers listing,
 * cancelling, bank manager, receiving and order detail requests. View extends BaseViews and gets
 * each success as an Object plus an int that the view branches on.
 */
package com.quanoren.app.ui.home.farm_product;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseViews;

/**
 * 我的订单
 */
public class FramProductOrderContract {
 interface  Presenter extends BasePresenter{
        /**
         * 我的订单列表
         * @param access_token
         */
        void getFPOrderList(String access_token, int type, int pageSize, int pageNum);

        /**
         * 取消订单
         */
        void cancelOrder(String access_token, int id,int DType,int type);


        /**
         * 获取银行经理信息
         */
        void getBankManager(String access_token,int type);

        void getReceiving(String access_token,int id);

        /**
         * 订单详情
         */
        void getOrderDetail(String access_token,int id,int type);
    }

    public interface View extends BaseViews {

        void onSuccess(Object object,int type);

    }
}
