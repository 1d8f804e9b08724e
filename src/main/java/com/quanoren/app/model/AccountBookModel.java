/*
 * Read-only record of one account-book entry, with fields named as snake_case keys. There are no
 * setters or constructor, so fields keep their defaults unless filled reflectively.
 */
package com.quanoren.app.model;

public class AccountBookModel {
    private String created_at;
    private String pay_amount;
    private String remark;
    /**
     * An int, while the amount is kept as a String.
     */
    private int revenue;

    public @interface PayType {
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getRemark() {
        return remark;
    }

    public int getRevenue() {
        return revenue;
    }
}
