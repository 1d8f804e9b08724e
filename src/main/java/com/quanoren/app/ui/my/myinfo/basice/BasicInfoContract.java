/*
 * Defines the two sides of the basic-info screen: the presenter takes the access token and every
 * profile field as strings and submits them, and the view is told to show or hide loading and then
 * receives either the updated user or an error message.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.UserModel;

public interface BasicInfoContract {
    interface Presenter extends BasePresenter {
        void updateInformation(String access_token,
                               String username,
                               String gender,
                               String nation,
                               String id_code,
                               String contact_phone,
                               String address,String postcode,
                               String residence);
    }

    interface View extends BaseView {
        void loading(boolean show);

        void onBasicInfoSuccess(UserModel userModel);

        void onBasicInfoFailure(@NonNull String error);
    }
}
