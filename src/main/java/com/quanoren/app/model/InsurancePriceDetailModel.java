/*
 * Read-only holder of two strings and an int; without setters or a constructor, only reflection
 * can fill its fields.
 */
package com.quanoren.app.model;

public class InsurancePriceDetailModel {
    private String deduct_diff;
    private String money;
    private int mu_num;

    public String getDeduct_diff() {
        return deduct_diff;
    }

    public String getMoney() {
        return money;
    }

    public int getMu_num() {
        return mu_num;
    }
}
