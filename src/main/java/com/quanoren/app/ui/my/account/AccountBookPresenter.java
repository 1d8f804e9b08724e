/*
 * Fetches one page of account book entries through the Retrofit AccountBookService and reports
 * back to the view. Loading is shown before the call, and each callback hides it before passing on
 * either the list or an error string.
 */
package com.quanoren.app.ui.my.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.AccountBookModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class AccountBookPresenter implements AccountBookContract.Presenter{

    private final AccountBookContract.View view;

    public AccountBookPresenter(AccountBookContract.View view) {
        this.view = view;
    }

    @Override
    public void getAccountBook(String token, int type, int page) {
        // With no view, no request is made and no callback follows.
        if (view != null) {
            view.loading(true);
            Task.create(AccountBookService.class).getAccountBook(token,type,page).enqueue(new Callback<List<AccountBookModel>>() {
                @Override
                public void onSuccess(@Nullable List<AccountBookModel> accountBookModels) {
                    view.loading(false);
                    // A null body counts as a failure with a fixed message, so the view's success
                    // path always receives a non-null list.
                    if (accountBookModels != null) {
                        view.onAccountBookSuccess(accountBookModels);
                    } else
                        view.onAccountBookFailure("似乎已断开互联网的连接~");
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onAccountBookFailure(error);
                }
            });
        }
    }
}
