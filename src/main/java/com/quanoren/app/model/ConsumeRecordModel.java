/*
 * Holds one consumption record with its add time, icon URL, order number and total price, all as
 * read-only strings.
 */
package com.quanoren.app.model;

public class ConsumeRecordModel {
    private String addTime;
    private String iconUrl;
    private String orderNo;
    /**
     * The total is text, not a number.
     */
    private String totalPrice;

    public String getAddTime() {
        return addTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
