/*
 * Fetches the user's bank cards and unbinds a card through BankCardService, reporting to
 * BankCardContract.View. Each call is skipped when the view is null; otherwise loading is shown,
 * the request is enqueued, and either callback hides loading before passing the result on, with a
 * null body treated as a failure carrying a fixed disconnection message.
 */
package com.quanoren.app.ui.my.bankcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;
import java.util.Map;

public class BankCardPresenter implements BankCardContract.Presenter {
    private final BankCardContract.View view;

    public BankCardPresenter(BankCardContract.View view) {
        this.view = view;
    }

    @Override
    public void getBankCard(String access_token) {
        // A null view skips the request entirely, so loading is never shown.
        if (view != null) {
            view.loading(true);
            Task.create(BankCardService.class).banks(access_token).enqueue(new Callback<List<BankCardModel>>() {
                @Override
                public void onSuccess(@Nullable List<BankCardModel> list) {
                    view.loading(false);
                    // An empty list is not null, so it still reaches onBankCardSuccess and the
                    // screen shows only the add row.
                    if (list != null) {
                        view.onBankCardSuccess(list);
                    } else {
                        view.onBankCardFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onBankCardFailure(message);
                }
            });
        }
    }

    @Override
    public void delInfo(String access_token,String card) {
        if (view != null) {
            view.loading(true);
            Task.create(BankCardService.class).del(access_token,card).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(@Nullable Map<String, String> map) {
                    view.loading(false);
                    // The response map is not inspected; any non-null body counts as a successful
                    // unbind.
                    if (map!=null){
                        view.onDelSuccess(map);
                    }else {
                        view.onDelFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onDelFailure(message);
                }
            });
        }
    }
}
