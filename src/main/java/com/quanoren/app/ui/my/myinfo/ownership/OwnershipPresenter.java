/*
 * Sends the ownership list and delete requests through the shared Task factory and reports each
 * outcome back to the view. Each method turns loading on before enqueueing. Both callback paths
 * turn loading off before passing a result or error on. A null response body is treated as a
 * failure and reported with a fixed connection message. If the view given to the constructor is
 * null, both methods do nothing.
 */
package com.quanoren.app.ui.my.myinfo.ownership;

import android.support.annotation.NonNull;

import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class OwnershipPresenter implements OwnershipContract.Presenter {

    private final OwnershipContract.View view;

    public OwnershipPresenter(OwnershipContract.View personView) {
        this.view = personView;
    }


    @Override
    public void getOwnership(String access_token) {
        // The callbacks use this same final field, so this single check also covers every view
        // call made when the reply arrives.
        if (view != null) {
            view.loading(true);
            Task.create(OwnershipService.class)
                    .getOwnership(access_token)
                    .enqueue(new Callback<ArrayList<OwnershipModel>>() {
                        @Override
                        public void onSuccess(ArrayList<OwnershipModel> model) {
                            view.loading(false);
                            if (model != null) {
                                view.onOwnershipSuccess(model);
                            } else {
                                view.onOwnershipFailure("似乎已断开互联网的连接~");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onOwnershipFailure(error);
                        }
                    });
        }
    }

    @Override
    public void deleteOwner(String access_token, String img_id) {
        if (view != null) {
            view.loading(true);
            Task.create(OwnershipService.class)
                    .deleteOwner(access_token, img_id)
                    .enqueue(new Callback<ArrayList<OwnershipModel>>() {
                        @Override
                        public void onSuccess(ArrayList<OwnershipModel> model) {
                            view.loading(false);
                            // A delete replies with a list of ownership models. That list is
                            // passed to the view whole, not as a single removed item.
                            if (model != null) {
                                view.onDeleteSuccess(model);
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

}
