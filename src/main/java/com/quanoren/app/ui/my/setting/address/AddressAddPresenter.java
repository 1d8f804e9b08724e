/*
 * Sends add and update address requests through an AddressService built by Task.create and relays
 * each outcome to the view. Both methods switch loading on before enqueueing and off in either
 * callback, so the spinner is always cleared. A successful call with a null body is reported as a
 * failure with a fixed network message.
 */
package com.quanoren.app.ui.my.setting.address;

import android.support.annotation.NonNull;

import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

public class AddressAddPresenter implements AddressAddContract.Presenter {

  /**
   * The view is fixed at construction, and both requests report to it.
   */
  private final AddressAddContract.View view;

  public AddressAddPresenter(AddressAddContract.View view) {
    this.view = view;
  }

  @Override
  public void addAddress(String access_token, String username, String phone, String address, String place_data, String code, int isDef) {
    // With a null view no request is sent and no loading state is shown.
    if (view != null) {
      view.loading(true);
      Task.create(AddressService.class)
              .addAddress(access_token,username,phone,address,place_data,code,isDef)
              .enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> data) {
                  view.loading(false);
                  // A null body counts as a failure, so the view never gets onSuccess with null
                  // data.
                  if (data != null) {
                    view.onSuccess(data);
                  } else {
                    view.onFailure("似乎已断开互联网的连接~");
                  }
                }

                @Override
                public void onFailure(@NonNull String message) {
                  view.loading(false);
                  view.onFailure(message);
                }
              });
    }
  }

  @Override
  public void updateAddress(String access_token, String address_id, String username, String phone, String address, String place_data, String code, int isDef) {
    if (view != null) {
      view.loading(true);
      Task.create(AddressService.class)
              .updateAddress(access_token,address_id,username,phone,address,place_data,code,isDef)
              .enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> data) {
                  view.loading(false);
                  if (data != null) {
                    view.onSuccess(data);
                  } else {
                    view.onFailure("似乎已断开互联网的连接~");
                  }
                }

                @Override
                public void onFailure(@NonNull String message) {
                  view.loading(false);
                  view.onFailure(message);
                }
              });
    }
  }
}
