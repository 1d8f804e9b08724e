package com.quanoren.app.ui.my.myinfo.insurancerecord;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.InsuranceRecordModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 历年投保记录
 */

public interface RecordContract {
    /**
     * loading wraps list refresh requests. Success and failure callbacks come in pairs, one pair
     * for fetching the list and one for deleting a record.
     */
    interface View extends BaseView {
        /**
         * 显示刷新进度条
         * @param show true显示 false 隐藏
         */
        void loading(boolean show);

        /**
         * 历年投保记录列表获取成功
         * @param insuranceRecordModels 历年投保记录列表
         */
        void onRecordSuccess(ArrayList<InsuranceRecordModel> insuranceRecordModels);

        /**
         * 历年投保记录列表获取失败
         * @param error 失败提示
         */
        void onRecordFailure(@NonNull String error);

        /**
         * 删除接口返回成功
         * @param message 删除接口返回消息
         */
        void onDeleteRecordSuccess(Map<String, String> message);

        /**
         * 删除接口返回失败
         * @param error 失败提示
         */
        void onDeleteRecordFailure(@NonNull String error);
    }

    /**
     * Records are fetched one page at a time by current_page. Deletion identifies a record by its
     * id string, and both calls need the user's access token.
     */
    interface Presenter extends BasePresenter {
        /**
         * 根据页数获取历年投保记录列表
         * @param access_token 用户访问token
         * @param current_page 当前页
         */
        void getRecord(String access_token, int current_page);

        /**
         * 根据投保记录id删除投保记录
         * @param access_token 用户访问token
         * @param id 投保记录id
         */
        void deleteRecord(String access_token, String id);
    }
}
