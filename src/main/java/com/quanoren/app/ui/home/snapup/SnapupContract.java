/*
 * Declares the snap-up feature's view/presenter contract: View lists the callbacks a screen
 * receives, and Presenter lists the requests it can make. Most presenter methods take an int type,
 * and both onSuccess and onFailure carry one too. SnapSubmitOrderActivity implements View and
 * reaches submitOrder through this contract.
 */
package com.quanoren.app.ui.home.snapup;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

public class SnapupContract {

    /**
     * Public, while Presenter is package-private and can only be used inside this package.
     */
    public interface View extends BaseView {

        void loading(boolean loading);

        void onSuccess(int type, Object object);

        void onFailure(int type, @NonNull String error);

    }

    interface Presenter extends BasePresenter {
        void getSnapList(int type, String companyId, int pageNo, int pageSize);

        void getSaleOrderList(int type, String companyId, int productType, int pageNo);

        void getSaleOrderDetail(int type, String token, int id);

        void getSnapDetail(int type, String id, int increases);

        void remindUser(int type, String companyId, String productArea, int productId, int number);

        void rushBroadcast(int type, String number);

        void remindUserDel(int type, String companyId, String remindIds, int productId, int number);

        void updateIsUserebate(int type, String companyId, int productId, int remindId);

        void spikeProductList(String token, int pageNo);

        void getBanner(String token, int position);

        void getSaleDetail(String token, int id, int number);

        /**
         * SnapSubmitOrderActivity calls this with type 0, passes the quantity text and the price
         * as strings, and joins the area and its detail into site.
         */
        void submitOrder(int type, String token, String productId, int sellerId, String userId, String totalPrice, String payee, String buyerName, String telephone, String site, String deliver, int isUserebate, int isApp);

        void spikeConfirm(int type, String token, int orderId);

        void inventoryComparison(int type, String token, int product, int id);
        void clicks(String adNumber, String adName, int token, int type);

    }

}
