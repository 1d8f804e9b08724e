/*
 * Defines the product-list contract: the presenter fetches one page of a category's products, and
 * the view gets loading toggles and then either the list or an error.
 */
package com.quanoren.app.ui.home.insurance;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.InsuranceModel;

import java.util.ArrayList;

public interface CommodityContract {

    interface Presenter extends BasePresenter {
        void getProducts(String access_token, String cate_id, int page);
    }

    interface View extends BaseView {
        void loading(boolean loading);

        void onSuccess(ArrayList<InsuranceModel> list);

        void onFailure(@NonNull String error);
    }
}
