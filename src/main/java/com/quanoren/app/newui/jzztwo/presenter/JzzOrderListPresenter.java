/*
 * Runs the order list fragment: it loads the orders for a token and can confirm or cancel a single
 * order by its number, all through one JzzOrderListModel built from the fragment. The results go
 * to ListSuccess, confirmSuccess and cancleSuccess on the view, and every failure goes to
 * onFailure. initModel must run before any request method, since it is the only place the model is
 * set.
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseFragmentPresenter;
import com.quanoren.app.newui.bean.JzzOrderList;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.jzztwo.fragment.JzzOrderListFragment;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzOrderList;
import com.quanoren.app.newui.jzztwo.model.JzzOrderListModel;
import com.quanoren.app.task.Callback;

import java.util.List;

public class JzzOrderListPresenter extends BaseFragmentPresenter<IJzzOrderList.View, JzzOrderListFragment> implements IJzzOrderList.Presenter{
    /**
     * Shared by the list, confirm and cancel calls.
     */
    IJzzOrderList.Model jzzModel;

    @Override
    public void initModel() {
        // Built from getFragment() rather than an activity, matching the fragment base presenter.
        jzzModel=new JzzOrderListModel(getFragment());
    }

    @Override
    public void getListP(String token) {
        // The list arrives as JzzOrderList items and may be null, which is passed to ListSuccess
        // unchanged.
        jzzModel.getListM(token, new Callback<List<JzzOrderList>>() {
            @Override
            public void onSuccess(@Nullable List<JzzOrderList> jzzOrderLists) {
                if(getView()!=null){
                    getView().ListSuccess(jzzOrderLists);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }
        });
    }

    @Override
    public void confirmP(String token, String order_number) {
        // The order number is passed through unchanged, and the resulting OrderStatusBean goes to
        // confirmSuccess.
        jzzModel.confirmM(token, order_number, new Callback<OrderStatusBean>() {
            @Override
            public void onSuccess(@Nullable OrderStatusBean orderStatusBean) {
                if(getView()!=null){
                    getView().confirmSuccess(orderStatusBean);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }

        });
    }

    @Override
    public void cancleP(String token, String order_number) {
        // The cancel result is reported through its own cancleSuccess method, separate from
        // confirmSuccess.
        jzzModel.cancleM(token, order_number, new Callback<OrderStatusBean>() {
            @Override
            public void onSuccess(@Nullable OrderStatusBean orderStatusBean) {
                if(getView()!=null){
                    getView().cancleSuccess(orderStatusBean);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                // All three requests share this failure path, so onFailure receives only the
                // message text, with no sign of which call produced it.
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }
        });
    }
}
