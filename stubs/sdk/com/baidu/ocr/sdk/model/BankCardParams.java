// Stand-in for the camera OCR SDK's BankCardParams, written from this app's calls.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {
    public void setImageFile(File imageFile) {
    }
}
