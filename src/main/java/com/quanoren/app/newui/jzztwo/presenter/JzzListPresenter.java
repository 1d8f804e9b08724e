/*
 * Loads a list of JzzListBean items for a token and a type_id through JzzListModel and delivers
 * them to the view's ListSuccess, or the message to onFailure. Unlike the activity-based
 * presenters, this one builds its model from getFragment().
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseFragmentPresenter;
import com.quanoren.app.newui.bean.JzzListBean;
import com.quanoren.app.newui.jzztwo.fragment.JzzListFragment;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzList;
import com.quanoren.app.newui.jzztwo.model.JzzListModel;
import com.quanoren.app.task.Callback;

import java.util.List;

public class JzzListPresenter extends BaseFragmentPresenter<IJzzList.View, JzzListFragment> implements IJzzList.Presenter {
    IJzzList.Model listModel;

    @Override
    public void initModel() {
        // Only assignment of listModel; getListP uses it without a null check, so initModel has to
        // run first.
        listModel = new JzzListModel(getFragment());
    }

    @Override
    public void getListP(String token, String type_id) {
        // type_id is forwarded unchanged alongside the token; the presenter does not check it.
        listModel.getListM(token, type_id, new Callback<List<JzzListBean>>() {
            @Override
            public void onSuccess(@Nullable List<JzzListBean> jzzListBeans) {
                // Delivery is skipped when no view is attached, and a null list from onSuccess is
                // forwarded as is, since it is marked @Nullable.
                if(getView()!=null) {
                    getView().ListSuccess(jzzListBeans);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                if(getView()!=null) {
                    getView().onFailure(msg);
                }
            }
        });
    }
}
