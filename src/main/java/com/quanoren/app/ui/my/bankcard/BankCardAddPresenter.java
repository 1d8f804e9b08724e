/*
 * Drives the add-card screen's two requests: validateBankCard posts the card and phone number to
 * the validate-bank endpoint and hands the returned CaptchaModel to the view, and updateBank sends
 * the full card details with a verification key and code to the update-bank endpoint. Both follow
 * one pattern: skip everything without a view, show loading, enqueue the call, hide loading in
 * either callback, then report success or failure.
 */
package com.quanoren.app.ui.my.bankcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.CaptchaModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

public class BankCardAddPresenter implements BankCardAddContract.Presenter {
    /**
     * Set once in the constructor; the null checks below cover a presenter built without a view,
     * in which case no request is sent and loading is never shown.
     */
    private final BankCardAddContract.View view;

    public BankCardAddPresenter(BankCardAddContract.View view) {
        this.view = view;
    }

    @Override
    public void validateBankCard(String access_token, String username, String bank_card, final String mobile_phone) {
        if (view != null) {
            view.loading(true);
            Task.create(BankCardService.class).validateBank(access_token, username, bank_card, mobile_phone).enqueue(new Callback<CaptchaModel>() {
                @Override
                public void onSuccess(@Nullable CaptchaModel model) {
                    view.loading(false);
                    if (model != null) {
                        view.onValidateSuccess(model);
                    } else {
                        // A successful response with no body is still reported as a failure, using
                        // a fixed disconnection message instead of a server error.
                        view.onValidateFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onValidateFailure(error);
                }
            });
        }

    }

    @Override
    public void updateBank(String access_token, String username, String bank_card, String verification_key, String verification_code, String bank_province, String bank_city, String bank_address, String mobile_phone, String bank_name) {

        if (view != null) {
            view.loading(true);
            Task.create(BankCardService.class).updateBank(access_token, username, bank_card, verification_key, verification_code, bank_province, bank_city, bank_address, mobile_phone, bank_name
            ).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(@Nullable Map<String, String> map) {
                    view.loading(false);
                    if (map != null) {
                        view.onAddSuccess(map);
                    } else {
                        // Same null-body rule as validation: a missing map becomes an add failure.
                        view.onAddFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onAddFailure(error);
                }
            });
        }

    }

}
