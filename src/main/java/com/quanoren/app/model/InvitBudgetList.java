/*
 * Read-only row with a creation-time string, purpose, rebate amount and an int type code; amounts
 * and times stay strings, so any arithmetic needs parsing first.
 */
package com.quanoren.app.model;

public class InvitBudgetList {
    private String createdAtStr;
    private String purpose;
    private String rebateMoney;
    private int type;

    public String getCreatedAtStr() {
        return createdAtStr;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRebateMoney() {
        return rebateMoney;
    }

    public int getType() {
        return type;
    }
}
