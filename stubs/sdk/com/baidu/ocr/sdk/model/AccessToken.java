// Stand-in for the camera OCR SDK's AccessToken, written from this app's calls.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
