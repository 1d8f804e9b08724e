/*
 * Pairs the view and the presenter of the commodity price insurance screens. Presenter methods
 * take an access token plus request fields. The view receives loading toggles, then a result or a
 * failure tagged with the int type the caller chose.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

public interface CommodityPriceContract {
    interface View extends BaseView {
        /**
         * Called with true when a request starts and with false when it ends, whether it succeeded
         * or failed.
         */
        void loading(boolean isShow);

        /**
         * mode is typed Object, so the view casts it according to type; some presenter methods
         * pass a null result through here.
         */
        void onSuccess(int type, Object mode);

        /**
         * Receives the server or network message, or a fixed connection text when a required
         * result came back null.
         */
        void onFailure(int type, @NonNull String message);
    }

    interface Presenter extends BasePresenter {
        //保险产品
        void getProductsPrice(String access_token, int avgid);
        //产品详情
        void getProductDetail(int type,String access_token);
        //提交投保单
        void submitProductOrder(int type,String access_token,String ins_type,String field_area,String plant_mu,String plant_start
                , int plant_end);
        //提交保险单
        void submitPricesafeOrder(int type,String access_token,String kindofplant,String acreage,String pattern,String plantingtime,String harvesttime,String ldjf,String dsjf);
        //价格保险产品详情
        void pricesafeDetail(int type,String access_token);
        //保险单列表
        void pricesafeOrderList(int type,String access_token,int avtive);
        //保险单详情
        void pricesafeOrderInfo(int type,String access_token,int orderid);
        void updateUserauth(int type,String access_token,String address);
        //申请理赔
        void applyBackmoney(int type,String access_token,int orderid);
        void getForwardMarker(int type,String access_token,int avtive,int orderid);
        //实时价格
        void getPricedata(int type,String access_token,String industry,String varieties,String stype);
        //市场
        void getMarketList(int type,String access_token,int pageSize);
        void getPlantInfo(int type,String access_token);
    }

}
