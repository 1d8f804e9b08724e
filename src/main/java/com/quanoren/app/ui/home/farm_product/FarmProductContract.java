/*
 * Pairs the presenter and view interfaces for the farm product screens: the presenter issues
 * network requests and pushes outcomes back through View. Presenter is package-private, so only
 * code in this package can refer to it, while View is public.
 */
package com.quanoren.app.ui.home.farm_product;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.BaseModel;

/**
 * 农资套餐
 * MVP
 */
public class FarmProductContract {
    interface Presenter extends BasePresenter {
        /**
         * 获取农资套餐
         */
        void getFarmProductList( String access_token, int paheSize, int pageNum);

        /**
         * 获取农资套餐详情
         * @param access_token
         */
        void getFarmProductDetail(String access_token);

        /**
         * 申请农资套餐
         */
        void submitProduct(String access_token,int productId,int loanState,String buyNumber,String receivingAddress,
                           String phoneNumber, String name,String urgentPhoneNum,int status,int isUserebate, int onUnderLine,int productType,String commissionerId);

    }

    /**
     * loading brackets each request, and onSuccess or onFailure then carries its result or error
     * message.
     */
    public interface View extends BaseView {

        void loading(boolean isShow);

        void onSuccess(BaseModel response);

        void onFailure(@NonNull String message);
    }
}
