/*
 * Fetches bank information for a token through JzzBankInfoModel and hands the string map it
 * returns to the attached view's bankInfoSuccess, or the failure message to the view's onFailure.
 * The model is created in initModel, and getBankInfoP relies on that having run first.
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.jzztwo.JzzPayActivity;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzBankInfo;
import com.quanoren.app.newui.jzztwo.model.JzzBankInfoModel;
import com.quanoren.app.task.Callback;

import java.util.HashMap;

public class JzzBankInfoPresenter extends BaseActivityPresenter<IJzzBankInfo.View,JzzPayActivity> implements IJzzBankInfo.Presenter{
    private JzzBankInfoModel jzzBankInfoModel;

    @Override
    public void initModel() {
        // This is the field's only assignment, so calling getBankInfoP before initModel would
        // throw a NullPointerException.
        jzzBankInfoModel=new JzzBankInfoModel(getActivity());
    }

    @Override
    public void getBankInfoP(String token) {
        jzzBankInfoModel.getBankInfoM(token, new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                // A null view means nothing is attached to receive the result, so the map is
                // dropped instead of delivered.
                if(getView()!=null){
                    getView().bankInfoSuccess(stringStringHashMap);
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
