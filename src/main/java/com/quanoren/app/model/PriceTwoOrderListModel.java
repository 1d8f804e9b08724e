/*
 * One row of an order list: creation time, days, average, count, id, title, image URL, status code
 * and name, and total and unit prices.
 */
package com.quanoren.app.model;

public class PriceTwoOrderListModel {
    private String create_time;
    private String days;
    /**
     * dorp_avg is a double here, while PriceTwoOrderDetail keeps dorp_avg as a String, so the same
     * value name has different types in the two models.
     */
    private double dorp_avg;
    private String num;
    private String order_id;
    private String order_title;
    private String propic_url;
    private int status;
    private String status_name;
    private String total_price;
    private String unit_price;

    public String getCreate_time() {
        return create_time;
    }

    public String getDays() {
        return days;
    }

    public double getDorp_avg() {
        return dorp_avg;
    }

    public String getNum() {
        return num;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_title() {
        return order_title;
    }

    public String getPropic_url() {
        return propic_url;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getUnit_price() {
        return unit_price;
    }
}
