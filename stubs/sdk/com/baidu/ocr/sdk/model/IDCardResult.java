// Stand-in for the camera OCR SDK's IDCardResult; the stand-in OCR never makes one.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private int direction;
    private Word name, idNumber, gender, ethnic, address, birthday;

    public int getDirection() {
        return direction;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getAddress() {
        return address;
    }

    public Word getBirthday() {
        return birthday;
    }
}
