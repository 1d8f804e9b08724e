/*
 * Read-only quote holding price, remark and total, all as strings, so any arithmetic needs parsing
 * by the caller.
 */
package com.quanoren.app.model;

public class PriceQuotation {
    private String price;
    private String remark;
    private String total;

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotal() {
        return total;
    }
}
