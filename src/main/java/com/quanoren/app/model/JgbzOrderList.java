/*
 * Read-only summary row for an order list. It shares many field names with the detail model's
 * order bean and adds id, title and icon. Money fields stay strings, status is an int beside its
 * text name, and no field has a setter.
 */
package com.quanoren.app.model;

public class JgbzOrderList {
    private String bankname;
    private String banknum;
    private String ctime;
    private String icon;
    /**
     * A string here, unlike the int ids in several other models of this package.
     */
    private String id;
    private String js_price;
    private String mu;
    private String pf_money;
    private String price;
    private String redmoney;
    /**
     * Int code with status_name beside it; nothing here keeps the two consistent.
     */
    private int status;
    private String status_name;
    private String title;
    private String total;

    public String getBankname() {
        return bankname;
    }

    public String getBanknum() {
        return banknum;
    }

    public String getCtime() {
        return ctime;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getJs_price() {
        return js_price;
    }

    public String getMu() {
        return mu;
    }

    public String getPf_money() {
        return pf_money;
    }

    public String getPrice() {
        return price;
    }

    public String getRedmoney() {
        return redmoney;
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

    public String getTotal() {
        return total;
    }
}
