/*
 * Pairs the bank-card list screen with its presenter: fetching cards or unbinding one by card
 * number, with results, error messages and loading on or off sent back to the view.
 */
package com.quanoren.app.ui.my.bankcard;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.BankCardModel;

import java.util.List;
import java.util.Map;

public interface BankCardContract {
    interface View extends BaseView {
        void onBankCardSuccess(List<BankCardModel> list);

        void onBankCardFailure(@NonNull String message);

        void onDelSuccess(Map<String, String> map);

        void onDelFailure(@NonNull String message);

        void loading(boolean isShow);
    }

    interface Presenter extends BasePresenter {
        void getBankCard(String access_token);

        void delInfo(String access_token,String bank_card);
    }
}
