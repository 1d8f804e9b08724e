/*
 * One row of the health order list: a subset of HealthOrderDetail's fields, with the price as
 * total_price. Decoded only, since there are no setters.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

public class HealthOrderList {
    private String create_time;
    private String iconimg;
    /**
     * Int flags read 0 when the reply omits them, the same as a sent 0.
     */
    private int is_daoqi;
    private int is_show_keep;
    private String order_id;
    private int status;
    private String status_name;
    private String title;
    private String total_price;

    public String getCreate_time() {
        return create_time;
    }

    public String getIconimg() {
        return iconimg;
    }

    public int getIs_daoqi() {
        return is_daoqi;
    }

    public int getIs_show_keep() {
        return is_show_keep;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_price() {
        return total_price;
    }
}
