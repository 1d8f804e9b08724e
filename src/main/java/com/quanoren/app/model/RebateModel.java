/*
 * Keeps the actual and expected rebates as strings but rebate_balance as a double, so the three
 * amounts need different handling.
 */
package com.quanoren.app.model;

public class RebateModel {
    private String actual_rebate;
    private String expect_rebate;
    private double rebate_balance;

    public String getActual_rebate() {
        return actual_rebate;
    }

    public String getExpect_rebate() {
        return expect_rebate;
    }

    public double getRebate_balance() {
        return rebate_balance;
    }
}
