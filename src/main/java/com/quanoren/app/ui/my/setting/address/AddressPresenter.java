/*
 * Fetches, deletes and marks default receiving addresses through AddressService and reports each
 * outcome to an AddressContract.View. Each call shows the loading state, enqueues the request,
 * hides the loading state in both callbacks, then calls the matching success or failure method. A
 * null body on success is reported as a failure, so views only ever receive non-null success
 * results.
 */
package com.quanoren.app.ui.my.setting.address;

import android.support.annotation.NonNull;

import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;
import java.util.Map;

/**
 * 收货地址
 */

public class AddressPresenter implements AddressContract.Presenter {

    /**
     * Fixed at construction; the null checks below only skip requests when null was passed to the
     * constructor.
     */
    private final AddressContract.View view;

    public AddressPresenter(AddressContract.View view) {
        this.view = view;
    }

    @Override
    public void getAddressInfo(String access_token) {
        if (null != view) {
            view.loading(true);
            // The token is passed through unchanged and ends up as the Authorization header.
            Task.create(AddressService.class).getAddressInfo(access_token).enqueue(new Callback<ArrayList<ReceivingAddressModel>>() {
                @Override
                public void onSuccess(ArrayList<ReceivingAddressModel> result) {
                    // Loading is hidden first in both callbacks, so the indicator does not outlive
                    // the request.
                    view.loading(false);
                    if (null != result) {
                        view.onAddressSuccess(result);
                    } else {
                        // A null list is reported with a connection-lost message rather than as an
                        // empty list, so the view's empty-list path is not taken.
                        view.onAddressFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onAddressFailure(error);
                }
            });
        }
    }

    @Override
    public void deleteAddress(String access_token, String address_id) {
        if (null != view) {
            view.loading(true);
            // Same pattern as the fetch: loading on, enqueue, loading off, then success or
            // failure.
            Task.create(AddressService.class).deleteAddress(access_token, address_id).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    view.loading(false);
                    if (null != result) {
                        view.onDeleteSuccess(result);
                    } else {
                        view.onDeleteFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onDeleteFailure(error);
                }
            });
        }
    }

    @Override
    public void setDefaultAddress(String access_token, String address_id) {
        if (null != view) {
            view.loading(true);
            // Follows the same loading and null-result handling as deleteAddress.
            Task.create(AddressService.class).setDefaultAddress(access_token, address_id).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    view.loading(false);
                    if (null != result) {
                        view.onSetDefaultSuccess(result);
                    } else {
                        view.onSetDefaultFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onSetDefaultFailure(error);
                }
            });
        }
    }
}
