/*
 * Pairs the message list views with the presenter that loads them: the presenter calls loading
 * around each request, then exactly one of the success or failure callbacks.
 */
package com.quanoren.app.ui.message;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.MessageModel;

import java.util.ArrayList;

public interface MessageContract {
    interface View extends BaseView {
        void loading(boolean show);

        void onMessageSuccess(ArrayList<MessageModel> messageModels);

        void onMessageFailure(@NonNull String error);
    }

    interface Presenter extends BasePresenter {
        void getMessage(String access_token, @MessageModel.Type String type, int page);
    }
}
