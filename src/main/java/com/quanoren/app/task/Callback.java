/*
 * Folds Retrofit's two callbacks into onSuccess and onFailure, so a screen handles one decoded
 * value or one message. An HTTP error status, and any failure that is not a ResultException, both
 * become the generic BaseView.dataNull text; a ResultException passes its own message on.
 */
package com.quanoren.app.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.Constants;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.event.LogoffEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Hands an answer to onSuccess (what Task decoded) or onFailure (a text to show); a rejected
 * token also posts LogoffEvent.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void onSuccess(@Nullable T data);

    public abstract void onFailure(@NonNull String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // A successful status may still carry no body, so onSuccess can receive null.
            onSuccess(response.body());
        } else {
            onFailure(BaseView.dataNull);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!(t instanceof ResultException)) {
            onFailure(BaseView.dataNull);
            return;
        }
        // Task.unwrap turns state 401 into LOGOFF_VALUE, so this matches a rejected token; the
        // same text still reaches onFailure after the event is posted.
        if (Constants.LOGOFF_VALUE.equals(t.getMessage())) {
            EventBus.getDefault().post(new LogoffEvent());
        }
        onFailure(t.getMessage());
    }
}
