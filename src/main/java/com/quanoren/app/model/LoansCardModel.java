/*
 * Read-only set of five string fields, with num and sex also kept as text. The same five names
 * appear in LoansUserModel.IdCardBean, but the two are unrelated types.
 */
package com.quanoren.app.model;

public class LoansCardModel {
    private String address;
    private String name;
    private String nationality;
    private String num;
    private String sex;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNum() {
        return num;
    }

    public String getSex() {
        return sex;
    }
}
