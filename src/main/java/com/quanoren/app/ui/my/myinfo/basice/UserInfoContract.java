/*
 * Links the profile screen and its presenter: the presenter takes the token and the multipart
 * parts, and the view gets the server message on success.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseViews;
import com.quanoren.app.model.MsgModel;

import java.util.List;

import okhttp3.MultipartBody;

public interface UserInfoContract {
    interface View extends BaseViews{
        void onUserInfoSuccess(MsgModel messageModel);
    }
    interface Presenter extends BasePresenter{
        void submitUserinfo(String access_token, List<MultipartBody.Part> partList);
    }
}
