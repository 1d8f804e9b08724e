package com.quanoren.app.ui.my.myinfo.insurancerecord;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.RiskModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新增历年投保记录
 */

public interface RecordAddContract {
    /**
     * Each request calls loading(true) first and loading(false) before its result callback.
     * onAddSuccess may get a null map.
     */
    interface View extends BaseView {
        /**
         * 显示新增进度条
         * @param show true显示 false 隐藏
         */
        void loading(boolean show);

        /**
         * 新增成功
         * @param message 新增接口返回消息
         */
        void onAddSuccess(Map<String, String> message);

        /**
         * 新增失败
         * @param error 新增接口返回错误
         */
        void onAddFailure(@NonNull String error);

        /**
         * 险种接口返回成功
         * @param riskModels 险种列表
         */
        void onRiskSuccess(ArrayList<RiskModel> riskModels);

        /**
         * 险种接口返回失败
         * @param error 失败提示
         */
        void onRiskFailure(@NonNull String error);

    }

    /**
     * In sign-up mode year and risk may be "". risk carries the product number, and ins_area is
     * the text as typed.
     */
    interface Presenter extends BasePresenter {
        /**
         * 新增历年投保记录
         * @param access_token 用户访问token
         * @param year 投保年份 例如2017
         * @param risk 险种
         * @param ins_area 投保面积
         */
        void addRecord(String access_token, String year, String risk, String ins_area);

        /**
         * 获取险种列表
         * @param access_token 用户访问token
         */
        void getRisk(String access_token);
    }
}
