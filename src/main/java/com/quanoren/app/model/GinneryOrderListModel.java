/*
 * Flat, read-only order row whose weights, account, numbers and time are all strings, alongside an
 * int status and a separate status_name text.
 */
package com.quanoren.app.model;

public class GinneryOrderListModel {
    private String account;
    private String ctime;
    /**
     * gross, lose, net_weight and tare are text, so arithmetic on them needs parsing first, and
     * nothing here checks that they agree with each other.
     */
    private String gross;
    private String lose;
    private String net_weight;
    private String place_number;
    private String plant_code;
    private String plant_name;
    private String sell_number;
    private int status;
    private String status_name;
    private String tare;

    public String getAccount() {
        return account;
    }

    public String getCtime() {
        return ctime;
    }

    public String getGross() {
        return gross;
    }

    public String getLose() {
        return lose;
    }

    public String getNet_weight() {
        return net_weight;
    }

    public String getPlace_number() {
        return place_number;
    }

    public String getPlant_code() {
        return plant_code;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public String getSell_number() {
        return sell_number;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTare() {
        return tare;
    }
}
