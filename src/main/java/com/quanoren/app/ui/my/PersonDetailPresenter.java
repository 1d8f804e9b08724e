/*
 * Loads the signed-in user's profile and unread counts for its view. detail sends loading signals
 * around the request and reports either a UserModel or a failure, turning a null body into
 * BaseView.dataNull. unreadCount asks the message service, sends no loading signals, and converts
 * the two string counts to ints before calling onCountSuccess.
 */
package com.quanoren.app.ui.my;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.CustomerModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.message.MessageService;
import com.quanoren.app.utils.StringUtils;

public class PersonDetailPresenter implements PersonDetailContract.Presenter {

    private final PersonDetailContract.View view;

    public PersonDetailPresenter(PersonDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void detail(String access_token) {
        view.loading(true);
        Task.create(MyService.class).detail(access_token).enqueue(new Callback<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                view.loading(false);
                if (userModel != null) {
                    view.onPersonDetailSuccess(userModel);
                } else {
                    // A successful response with no body is reported as a failure, so
                    // onPersonDetailSuccess never receives null.
                    view.onPersonDetailFailure(BaseView.dataNull);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onPersonDetailFailure(error);
            }
        });
    }

    /**
     * Runs on every resume of the main screen, so it shows no loading.
     */
    @Override
    public void unreadCount(String access_token) {
        Task.create(MessageService.class).unreadCount(access_token).enqueue(new Callback<CustomerModel>() {
            @Override
            public void onSuccess(CustomerModel model) {
                if (model != null) {
                    // Both counts arrive as strings. For example, "3" and "" become 3 and 0, which
                    // are passed as count and type.
                    view.onCountSuccess(toInt(model.getCount()), toInt(model.getCustomer_count()));
                } else {
                    view.onCountFailure(BaseView.dataNull);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.onCountFailure(error);
            }
        });
    }

    private static int toInt(String count) {
        // Text that StringUtils.isEmpty treats as empty maps to 0. Any other non-numeric text
        // makes parseInt throw NumberFormatException inside the callback.
        return StringUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }
}
