/*
 * One rebate entry: creation time, money and remarks as strings, plus an int type that reads 0
 * when unset.
 */
package com.quanoren.app.model;

public class RebateDetailModel {
    private String created_at;
    private String money;
    private String remarks;
    private int type;

    public String getCreated_at() {
        return created_at;
    }

    public String getMoney() {
        return money;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getType() {
        return type;
    }
}
