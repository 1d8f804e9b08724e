package com.quanoren.app.ui.my.bankcard;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.CaptchaModel;

import java.util.Map;

/**
 * 添加银行接口
 */
public interface BankCardAddContract {

    /**
     * Callbacks the presenter makes into the bind-card screen for the loading state and the
     * results of binding and of requesting the code.
     */
    interface View extends BaseView {

        /**
         *  加载
         *
         * @param isShow true,显示
         */
        void loading(boolean isShow);

        /**
         * 绑定银行卡成功
         */
        void onAddSuccess(Map<String, String> result);

        /**
         * 绑定银行卡失败
         *
         * @param msg 错误信息
         */
        void onAddFailure(@NonNull String msg);

        /**
         * 提交验证码成功
         *
         * @param captchaModel 短信接口返回值
         */
        void onValidateSuccess(CaptchaModel captchaModel);

        /**
         * 提交验证码失败
         *
         * @param msg 错误信息
         */
        void onValidateFailure(@NonNull String msg);
    }

    /**
     * Requests from the screen. In updateBank, verification_key is the key validateBankCard's
     * answer carries and verification_code the code the user typed.
     */
    interface Presenter extends BasePresenter {

        /**
         * 绑定银行卡
         *
         * @param access_token token
         * @param name   名字
         * @param cardNumber   卡号
         * @param verification_key  验证码key
         * @param verification_code 验证码
         * @param province     开户行省份
         * @param city         开户行城市
         * @param address      开户行详细地址
         * @param bankPhone    银行卡预留手机号
         * @param bank         银行名称
         */
        void updateBank(String access_token, String name, String cardNumber, String verification_key,
                        String verification_code, String province,String city, String address, String bankPhone, String bank);

        /**
         * 提交验证码
         *
         * @param access_token token
         * @param name   名字
         * @param cardNumber   卡号
         * @param phone  手机号
         */
        void validateBankCard(String access_token, String name, String cardNumber, String phone);
    }
}
