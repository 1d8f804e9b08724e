/*
 * Holds six strings set one by one through setters, with getters for ethnic, gender, idNumber and
 * name.
 */
package com.quanoren.app.model;

public class IDCardZModel {
    private String address;
    private String birthday;
    private String ethnic;
    private String gender;
    private String idNumber;
    private String name;

    /**
     * Setters store the reference as given with no check, so a null or empty value passes straight
     * through to the getter.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }
}
