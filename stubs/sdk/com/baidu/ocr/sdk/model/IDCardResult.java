// Stand-in for the camera OCR SDK's IDCardResult: the stand-in OCR makes one from the words handed in (direction 0).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    /**
     * This is never set, so getDirection always gives 0, whereas the SDK reports the direction it
     * detects in the image.
     */
    private int direction;
    private Word name, idNumber, gender, ethnic, address, birthday;

    public IDCardResult(String name, String gender, String ethnic, String idNumber, String address, String birthday) {
        this.name = new Word(name);
        this.gender = new Word(gender);
        this.ethnic = new Word(ethnic);
        this.idNumber = new Word(idNumber);
        this.address = new Word(address);
        this.birthday = new Word(birthday);
    }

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
