/*
 * Pairs the product details screen with its presenter: the presenter loads a product and runs a
 * check code request, and the view gets a loading flag plus success or failure callbacks for each
 * request.
 */
package com.quanoren.app.ui.home.insurance.details;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.InsuranceModel;

public interface CommodityDetailsContract {

    interface Presenter extends BasePresenter {
        void getProduct(String access_token, String cate_id, String product_id);
        void checkCode(String access_token, int code);
    }

    interface View extends BaseView {
        void loading(boolean flag);
        void onDetailsSuccess(InsuranceModel model);
        void onDetailsFailure(@NonNull String error);
        void onCodeSuccess(CodeModel model, int type);
        void onCodeFailure(@NonNull String error);
    }
}
