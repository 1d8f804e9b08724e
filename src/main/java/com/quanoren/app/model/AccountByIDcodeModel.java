/*
 * Holds one mobile phone string behind a plain getter and setter, null until set.
 */
package com.quanoren.app.model;

public class AccountByIDcodeModel {

    private String mobile_phone;

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }
}
