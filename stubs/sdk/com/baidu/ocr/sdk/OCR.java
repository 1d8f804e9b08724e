// Stand-in for the camera OCR SDK's OCR service: there is no recognition here. Every request answers onResult; the words on
// a card are what a caller outside the app hands in before the picture is read (as a device would read them), else each
// field comes back empty, so the forms stay for the person to fill.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();
    private static IDCardResult idCard;
    private static BankCardResult bankCard;

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /** The words on the next ID card read: they answer the next recognizeIDCard, once. */
    public static void deliverIDCard(String name, String gender, String ethnic, String idNumber, String address, String birthday) {
        idCard = new IDCardResult(name, gender, ethnic, idNumber, address, birthday);
    }

    /** The words on the next bank card read: they answer the next recognizeBankCard, once. */
    public static void deliverBankCard(String bankCardNumber, String bankName) {
        bankCard = new BankCardResult(bankCardNumber, bankName);
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onResult(new AccessToken());
    }

    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        IDCardResult result = idCard != null ? idCard : new IDCardResult("", "", "", "", "", "");
        idCard = null;
        listener.onResult(result);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        BankCardResult result = bankCard != null ? bankCard : new BankCardResult("", "");
        bankCard = null;
        listener.onResult(result);
    }
}
