/*
 * Pairs a bank code with its bank name, both read-only text.
 */
package com.quanoren.app.model;

public class BankModel {
    private String bank_code;
    private String bank_name;

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }
}
