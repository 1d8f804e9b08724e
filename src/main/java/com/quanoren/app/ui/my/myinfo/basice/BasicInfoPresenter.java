/*
 * Sends the profile update through BasicInfoService and relays the outcome to the view. Loading is
 * turned on before the request and off in both callbacks; a non-null user goes to
 * onBasicInfoSuccess, and a null body or an error goes to onBasicInfoFailure.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.support.annotation.NonNull;

import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

public class BasicInfoPresenter implements BasicInfoContract.Presenter {
    private final BasicInfoContract.View view;

    public BasicInfoPresenter(BasicInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void updateInformation(String access_token,
                                  String username,
                                  String gender,
                                  String nation,
                                  String id_code,
                                  String contact_phone,
                                  String address, String postcode,
                                  String residence) {
        // With no view nothing is sent, since nothing could receive the result.
        if (view != null) {
            view.loading(true);
            Task.create(BasicInfoService.class)
                    .updateInformation(access_token, username,gender,nation,id_code,contact_phone,address,postcode,residence)
                    .enqueue(new Callback<UserModel>() {
                        @Override
                        public void onSuccess(UserModel userModel) {
                            view.loading(false);
                            if (userModel != null) {
                                view.onBasicInfoSuccess(userModel);
                            } else {
                                // An empty response is reported as a failure with a fixed network
                                // message instead of being passed on as null.
                                view.onBasicInfoFailure("似乎已断开互联网的连接~");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onBasicInfoFailure(error);
                        }
                    });
        }
    }
}
