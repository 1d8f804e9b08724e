/*
 * Declares both sides of the identity check. The presenter takes a token, user name and ID code,
 * and the view receives loading toggles and then either a result map or an error text.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.Map;

public interface IDIdentityContract {
    interface Presenter extends BasePresenter {
        void idIdentity(String access_token, String username, String idcode);
    }

    interface View extends BaseView {
        void loading(boolean show);

        void onSuccess(Map<String, String> mode);

        void onFailure(@NonNull String error);
    }
}
