/*
 * Defines the contract between a product screen and its presenter. Each Presenter request takes a
 * type int, and the shown presenter hands that value back with the result through View.onSuccess,
 * so one view method can tell responses apart. loading switches the busy state, and onFailure
 * receives error text.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.List;

import okhttp3.MultipartBody;

public interface ArgriculturNewContract {

    interface Presenter extends BasePresenter {
        void getProductDetail(String access_token, int id, int type);

        void recommendProduct(int type);

        void follow(String authorization, int productId, int productType, int type);

        void evaluationList(String authorization, int productId, int productType, int pageNum, int pageSize, int type);

        void evalComment(String access_token, List<MultipartBody.Part> list, int type);

        void commissioner(String authorization, String phoneNumber, int type);

        void newClick(int productId, int productType, int commissionerId, int type);
    }

    interface View extends BaseView {

        void loading(boolean status);

        /**
         * The payload is an untyped Object, so the view has to pick its cast by type.
         */
        void onSuccess(@NonNull Object o, int type);

        void onFailure(@NonNull String error);
    }

}
