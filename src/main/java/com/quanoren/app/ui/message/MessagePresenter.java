/*
 * Loads one page of messages for a view through the MessageService client from Task and forwards
 * the result. Each call sends loading(true) and enqueues the request. On either outcome it clears
 * loading before reporting, so the view's callbacks run with the indicator already off.
 */
package com.quanoren.app.ui.message;

import android.support.annotation.NonNull;

import com.quanoren.app.model.MessageModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class MessagePresenter implements MessageContract.Presenter {

    private final MessageContract.View view;

    public MessagePresenter(MessageContract.View view) {
        this.view = view;
    }

    @Override
    public void getMessage(String access_token, @MessageModel.Type String type, int page) {
        // With a null view, the call does nothing: no request is sent and no callback fires.
        if (view != null) {
            view.loading(true);
            Task.create(MessageService.class).getMessages(access_token, type, page).enqueue(new Callback<ArrayList<MessageModel>>() {
                @Override
                public void onSuccess(ArrayList<MessageModel> messageModels) {
                    view.loading(false);
                    if (messageModels != null) {
                        view.onMessageSuccess(messageModels);
                    } else {
                        // A null body counts as a failure and reports a fixed disconnected message
                        // instead of an empty list.
                        view.onMessageFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onMessageFailure(error);
                }
            });
        }
    }
}
