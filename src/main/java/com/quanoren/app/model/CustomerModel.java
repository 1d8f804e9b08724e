/*
 * Holds two counts, count and customer_count, kept as strings, e.g. "11" and "9", so any
 * arithmetic needs parsing first.
 */
package com.quanoren.app.model;

/**
 * 类的功能：客户等级对象
 */

public class CustomerModel {

    /**
     * count : 11
     * customer_count : 9
     */

    private String count;
    private String customer_count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCustomer_count() {
        return customer_count;
    }

    public void setCustomer_count(String customer_count) {
        this.customer_count = customer_count;
    }
}
