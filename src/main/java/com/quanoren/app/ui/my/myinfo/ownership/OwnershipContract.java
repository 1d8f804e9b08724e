/*
 * Defines the contract between the ownership screen and its presenter. The presenter fetches or
 * deletes ownership images using an access token. The view receives loading toggles and one
 * success or failure callback per request.
 */
package com.quanoren.app.ui.my.myinfo.ownership;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.OwnershipModel;

import java.util.ArrayList;

public interface OwnershipContract {
    interface View extends BaseView {
        void loading(boolean enable);

        void onOwnershipSuccess(ArrayList<OwnershipModel> list);

        void onOwnershipFailure(@NonNull String error);

        void onDeleteSuccess(ArrayList<OwnershipModel> list);

        void onDeleteFailure(@NonNull String error);
    }

    interface Presenter extends BasePresenter {
        void getOwnership(String access_token);

        void deleteOwner(String access_token, String img_id);
    }
}
