/*
 * Extends BaseModel with one loan record's total, interest, principal, repayment amount, last time
 * and loan id, all kept as read-only strings.
 */
package com.quanoren.app.model;

public class CapitalRecordModel extends BaseModel {
    /**
     * Money values stay text, so they must be parsed before they can be summed or compared.
     */
    private String allMoney;
    private String interest;
    private String lastTime;
    private String loan_id;
    private String principal;
    private String repaymentAmount;

    public String getAllMoney() {
        return allMoney;
    }

    public String getInterest() {
        return interest;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }
}
