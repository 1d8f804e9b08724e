// Stand-in for the camera OCR SDK's Word (one recognised field), written from this app's calls.
package com.baidu.ocr.sdk.model;

public class Word {
    private String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
