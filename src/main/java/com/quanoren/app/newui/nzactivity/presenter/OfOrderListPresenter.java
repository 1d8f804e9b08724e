/*
 * Presenter for the order list fragment, connecting OfOrderListFragment to OfOrderListModel.
 * getListP loads the list and cancelP cancels one order by its number. Both forward the token,
 * report back only while the view is attached, and send errors to onFailure.
 */
package com.quanoren.app.newui.nzactivity.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseFragmentPresenter;
import com.quanoren.app.newui.bean.OfBean;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.nzactivity.fragment.OfOrderListFragment;
import com.quanoren.app.newui.nzactivity.interfaces.IOfOrderList;
import com.quanoren.app.newui.nzactivity.model.OfOrderListModel;
import com.quanoren.app.task.Callback;

import java.util.List;

public class OfOrderListPresenter extends BaseFragmentPresenter<IOfOrderList.View, OfOrderListFragment> implements IOfOrderList.Presenter {

    IOfOrderList.Model listModel;

    @Override
    public void initModel() {
        // The model receives the fragment. initModel must precede getListP and cancleP, which use
        // listModel unchecked.
        listModel = new OfOrderListModel(getFragment());
    }

    @Override
    public void getListP(String token) {
        listModel.getListM(token, new Callback<List<OfBean>>() {
            @Override
            public void onSuccess(@Nullable List<OfBean> o) {
                // A null or empty list is passed straight to ListSuccess, and no filtering happens
                // here.
                if (getView() != null) {
                    getView().ListSuccess(o);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                if (getView() != null) {
                    getView().onFailure(error);
                }
            }
        });
    }

    @Override
    public void cancleP(String token, String order_number) {
        // order_number becomes the model's orderId argument. A successful cancel only calls
        // cancleSuccess and does not reload the list, so any refresh is left to the view.
        listModel.cancleM(token, order_number, new Callback<OrderStatusBean>() {
            @Override
            public void onSuccess(@Nullable OrderStatusBean o) {
                if (getView() != null) {
                    getView().cancleSuccess(o);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                if (getView() != null) {
                    getView().onFailure(error);
                }
            }
        });
    }
}
