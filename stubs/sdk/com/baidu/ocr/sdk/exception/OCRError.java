// Stand-in for the camera OCR SDK's OCRError, written from this app's calls.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
