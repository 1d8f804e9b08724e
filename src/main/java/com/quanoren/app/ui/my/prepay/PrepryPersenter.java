/*
 * Fetches the prepaid premium records asynchronously through Task and reports them to the screen.
 * When a reply or failure arrives, the callback toggles loading first. It then passes the list on,
 * adds a no-records message for an empty list, or sends a fixed disconnection message.
 */
package com.quanoren.app.ui.my.prepay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.PrepayModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class PrepryPersenter implements APIContract.Presenter {

    /**
     * Despite its name, this holds the view that receives every callback.
     */
    private APIContract.View persenter;

    public PrepryPersenter(APIContract.View view) {
        this.persenter = view;
    }

    @Override
    public void getPrepay(String tokken) {

        persenter.loading(false);

        Task.create(APIService.class).getPrepay(tokken).enqueue(new Callback<List<PrepayModel>>() {

            @Override
            public void onSuccess(@Nullable List<PrepayModel> prepayModels) {
                persenter.loading(true);

                if (prepayModels != null) {

                    // For an empty list, the no-records message is sent first, and the same empty
                    // list is still passed to onFarmSuccess afterwards.
                    if (prepayModels.size() == 0){
                        persenter.onFarmError("暂无交易记录");
                    }
                    persenter.onFarmSuccess(prepayModels);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                persenter.loading(true);
                // The error text from the callback is dropped, and this fixed message is sent
                // instead.
                persenter.onFarmFailure("似乎已断开互联网的连接~");
            }
        });
    }
}
