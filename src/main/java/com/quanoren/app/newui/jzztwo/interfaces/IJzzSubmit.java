/*
 * Contracts for submitting a list of multipart parts with the token; the model reports through a
 * Callback and the view receives the reply as a String-to-String HashMap.
 */
package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.task.Callback;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public interface IJzzSubmit {

    interface View extends IBaseView {
        void SubmitSuccess(HashMap<String, String> map);

    }

    interface Model {
        void getSubmitM(String token, List<MultipartBody.Part> partArrayList, Callback back);
    }

    interface Presenter {
        void getSubmitP(String token, List<MultipartBody.Part> partArrayList);
    }

}
