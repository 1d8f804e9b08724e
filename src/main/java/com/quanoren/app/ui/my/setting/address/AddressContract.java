/*
 * Defines the contract for the address list screen: the presenter loads the list, sets the default
 * and deletes, while the view gets loading toggles and a paired success or failure callback for
 * each request.
 */
package com.quanoren.app.ui.my.setting.address;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.ReceivingAddressModel;

import java.util.ArrayList;
import java.util.Map;

// 收货地址
public interface AddressContract {

  interface View extends BaseView {
    void loading(boolean isShow);

    void onAddressSuccess(ArrayList<ReceivingAddressModel> receivingAddressModels);

    void onAddressFailure(@NonNull String message);

    void onSetDefaultSuccess(Map<String, String> data);

    void onSetDefaultFailure(@NonNull String message);

    void onDeleteSuccess(Map<String, String> data);

    void onDeleteFailure(@NonNull String message);
  }

  interface Presenter extends BasePresenter {
    void getAddressInfo(String access_token);

    /**
     * Address ids travel as strings; the list screen converts them from numbers.
     */
    void setDefaultAddress(String access_token, String address_id);
    void deleteAddress(String access_token, String address_id);
  }
}
