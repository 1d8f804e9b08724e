/*
 * Holds three read-only strings named bank, code and company, each null until filled from outside
 * the class.
 */
package com.quanoren.app.newui.bean;

public class LineDown {
    private String bank;
    private String code;
    private String company;

    public String getBank() {
        return bank;
    }

    public String getCode() {
        return code;
    }

    public String getCompany() {
        return company;
    }
}
