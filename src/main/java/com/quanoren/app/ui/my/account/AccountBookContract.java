/*
 * Declares the two sides of the account book screen. The presenter fetches one page from a token,
 * a type and a page number. The view is told to show or hide loading, then gets either a list or
 * an error message.
 */
package com.quanoren.app.ui.my.account;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.AccountBookModel;

import java.util.List;

public interface AccountBookContract {

    interface View extends BaseView {

        void loading(boolean isShow);

        void onAccountBookSuccess(List<AccountBookModel> accountBookModels);

        void onAccountBookFailure(@NonNull String error);

    }

    interface Presenter extends BasePresenter {

        void getAccountBook(String token, int type, int page);
    }
}
