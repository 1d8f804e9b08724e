/*
 * Pairs a bank name with an int id, both exposed through getters only.
 */
package com.quanoren.app.newui.bean;

public class JzzLoanBank {
    private String bankname;
    private int id;

    public String getBankname() {
        return bankname;
    }

    public int getId() {
        return id;
    }
}
