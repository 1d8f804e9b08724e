/*
 * Holds one order row for a list. It has the same order number, product title and image, price,
 * unit, quantity, total, creation time and status fields as JzzOrderDetail, but none of its
 * payment, buyer or area data.
 */
package com.quanoren.app.newui.bean;

public class JzzOrderList {
    private String ctime;
    private String id;
    private String num;
    private String odnumber;
    private String price;
    private String proimg;
    private String protitle;
    /**
     * The int status and status_text travel side by side, and the class does not keep them
     * consistent.
     */
    private int status;
    private String status_text;
    private String total_money;
    private String unit;

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getOdnumber() {
        return odnumber;
    }

    public String getPrice() {
        return price;
    }

    public String getProimg() {
        return proimg;
    }

    public String getProtitle() {
        return protitle;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getUnit() {
        return unit;
    }
}
