/*
 * Defines the contract for the add/edit address screen: the presenter sends create or update
 * requests, and the view gets loading toggles and one success or failure callback.
 */
package com.quanoren.app.ui.my.setting.address;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.Map;

public interface AddressAddContract {

  interface View extends BaseView {

    void loading(boolean isShow);

    void onFailure(@NonNull String message);

    void onSuccess(Map<String, String> data);
  }

  interface Presenter extends BasePresenter {

    /**
     * isDef is sent as 1 for the default address and 0 otherwise.
     */
    void addAddress(String access_token,String username,String phone,String address,String place_data,String code,int isDef);
    void updateAddress(String access_token,String address_id,String username,String phone,String address,String place_data,String code,int isDef);
  }
}
