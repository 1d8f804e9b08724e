/*
 * Contracts for bank info by token: presenter and model both take the token, the model also a
 * Callback, and the view receives the info as a String-to-String HashMap.
 */
package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.task.Callback;

import java.util.HashMap;

public interface IJzzBankInfo {

    interface View extends IBaseView {
        void bankInfoSuccess(HashMap<String, String> bankMap);

    }

    interface Model {
        void getBankInfoM(String token, Callback back);
    }

    interface Presenter {
        void getBankInfoP(String token);
    }
}
