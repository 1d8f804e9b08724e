/*
 * Implements every LoginDefContract call in the same way: it builds a Retrofit Call from
 * APIService and hands it to send along with the caller's tag and a flag saying whether the answer
 * is a token map. send brackets the request with the view's loading signals. Success goes to
 * onSuccess(result, tag) and any failure goes to onFailure, which carries no tag. A view that runs
 * several calls can therefore tell its successes apart but not its failures.
 */
package com.quanoren.app.ui.login.login;

import android.support.annotation.NonNull;

import com.quanoren.app.Constants;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

import retrofit2.Call;

public class LoginDefPresenter implements LoginDefContract.Presenter {

    private final LoginDefContract.View view;

    public LoginDefPresenter(LoginDefContract.View view) {
        this.view = view;
    }

    @Override
    public void getVerification(String phone, int tag) {
        // Same endpoint name as the next overload, but without the is_login value.
        send(Task.create(APIService.class).captcha(phone), tag, false);
    }

    @Override
    public void getVerification(String phone, int isLogin, int tag) {
        send(Task.create(APIService.class).captcha(phone, isLogin), tag, false);
    }

    @Override
    public void isVerifyVerification(String phone, String key, String code, int tag) {
        send(Task.create(APIService.class).isVerification(phone, key, code), tag, false);
    }

    @Override
    public void loginVerification(String phone, String key, String code, int tag) {
        // Passes true, so the answer is treated as a map and only its access token reaches the
        // view.
        send(Task.create(APIService.class).loginVerification(phone, key, code), tag, true);
    }

    @Override
    public void login(String phone, String password, int tag) {
        // Also unwraps the token.
        send(Task.create(APIService.class).login(phone, password), tag, true);
    }

    @Override
    public void setOldUserPass(String token, String phone, String password, int tag) {
        send(Task.create(APIService.class).setOldUserPass(token, phone, password), tag, false);
    }

    @Override
    public void forGetPass(String phone, String key, String code, String password, int tag) {
        // Also unwraps the token, so a reset password signs the user in.
        send(Task.create(APIService.class).forGetPass(phone, key, code, password), tag, true);
    }

    @Override
    public void addTranspassadd(String token, String payPassword, String key, String code, int tag) {
        send(Task.create(APIService.class).addTranspassadd(token, payPassword, key, code), tag, false);
    }

    @Override
    public void updateTranspassadd(String token, String payPassword, String key, String code, int tag) {
        send(Task.create(APIService.class).updateTranspassadd(token, payPassword, key, code), tag, false);
    }

    @Override
    public void cancleOtherLogin(String token, int type, int tag) {
        // No token unwrapping here; the whole body goes to onSuccess.
        send(Task.create(APIService.class).cancleOtherLogin(token, type), tag, false);
    }

    @Override
    public void getLoginStatus(String phone, int tag) {
        send(Task.create(APIService.class).getLoginStatus(phone), tag, false);
    }

    @Override
    public void getWXInfo(String token, int tag) {
        send(Task.create(APIService.class).getWXinfo(token), tag, false);
    }

    /**
     * Reports the answer under tag; with token set only its access_token goes on. The views read
     * loading(false) as show and loading(true) as hide.
     */
    private <T> void send(Call<T> call, final int tag, final boolean token) {
        view.loading(false);
        // The Callback type parameter follows the call, so one send serves every endpoint whatever
        // its body type.
        call.enqueue(new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                view.loading(true);
                // With token true, a map containing the ACCESS_TOKEN key yields that value, and a
                // map without the key yields null. The cast assumes the body is a Map. With token
                // false, the body passes through unchanged.
                Object result = token && data != null ? ((Map<?, ?>) data).get(Constants.ACCESS_TOKEN) : data;
                // A null body and a missing token both become onFailure(dataNull) instead of
                // onSuccess.
                if (result != null) {
                    view.onSuccess(result, tag);
                } else {
                    view.onFailure(BaseView.dataNull);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(true);
                // The tag is dropped on failure, so the view cannot tell which call failed.
                view.onFailure(error);
            }
        });
    }
}
