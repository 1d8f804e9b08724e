/*
 * Loads a product list for a token through JzzTitleListModel and passes the JzzProductListBean
 * items to the view's TitleListSuccess, or the error message to onFailure. The model is made in
 * initModel, which getTitleListP depends on.
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.bean.JzzProductListBean;
import com.quanoren.app.newui.jzztwo.JzzProductListActivity;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzTitleList;
import com.quanoren.app.newui.jzztwo.model.JzzTitleListModel;
import com.quanoren.app.task.Callback;

import java.util.List;

public class JzzTitleListPresenter extends BaseActivityPresenter<IJzzTitleList.View, JzzProductListActivity> implements IJzzTitleList.Presenter{
    IJzzTitleList.Model titleListModel;
    @Override
    public void initModel() {
        // Created from the hosting JzzProductListActivity; without this call titleListModel stays
        // null and getTitleListP would throw a NullPointerException.
        titleListModel=new JzzTitleListModel(getActivity());
    }

    @Override
    public void getTitleListP(String token) {
        titleListModel.getTitleListM(token, new Callback<List<JzzProductListBean>>() {
            @Override
            public void onSuccess(@Nullable List<JzzProductListBean> jzzProductListBeen) {
                // The result is delivered only while a view is attached; otherwise it is silently
                // dropped, and a null list is forwarded unchanged.
                if(getView()!=null){
                    getView().TitleListSuccess(jzzProductListBeen);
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
}
