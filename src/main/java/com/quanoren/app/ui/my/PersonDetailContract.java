package com.quanoren.app.ui.my;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.ShareAppModel;
import com.quanoren.app.model.UserModel;

/**
 * Contract between the screens that load the signed-in user and PersonDetailPresenter.
 */
public interface PersonDetailContract {

    interface View extends BaseView {

        /**
         * true before the detail request, false before its result.
         */
        void loading(boolean show);

        void onPersonDetailSuccess(UserModel userModel);

        /**
         * Gets "LOGOFF_VALUE" when the server no longer takes the token.
         */
        void onPersonDetailFailure(@NonNull String error);

        /**
         * count is the unread message count, the second number the unread customer-service count.
         */
        void onCountSuccess(int count, int type);

        void onCountFailure(@NonNull String error);

        void onShareApp(ShareAppModel shareAppModel);
    }

    interface Presenter extends BasePresenter {

        void detail(String access_token);

        void unreadCount(String access_token);
    }
}
