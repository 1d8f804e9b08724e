/*
 * Holds one order's values: ids, counts and status codes as ints, and money, time and text as
 * strings, all behind plain getters and setters. Unlike the detail classes beside it, it does not
 * implement Serializable, so Java serialization cannot write it as it stands.
 */
package com.quanoren.app.model;

public class PriceInsOrder {

    /**
     * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int id;
    private int pro_id;
    private String ctime;
    private String order_number;
    private String title;
    /**
     * This price and the amounts below are strings, so a total such as totalmoney is never
     * computed here. Each holds only the value last set.
     */
    private String price_m;
    /**
     * Because this is an int, it reads 0 when unset, while the string fields read null.
     */
    private int mu_num;
    private String title_txt;
    private String banner_url;
    private String lose_money;
    private String back_money;
    private String totalmoney;
    /**
     * status and status_txt are separate fields with no link between them, so setting one never
     * updates the other.
     */
    private int status;
    private String status_txt;
    private String price_d;

    public String getBack_money() {
        return back_money;
    }

    public void setBack_money(String back_money) {
        this.back_money = back_money;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLose_money() {
        return lose_money;
    }

    public void setLose_money(String lose_money) {
        this.lose_money = lose_money;
    }

    public int getMu_num() {
        return mu_num;
    }

    public void setMu_num(int mu_num) {
        this.mu_num = mu_num;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPrice_d() {
        return price_d;
    }

    public void setPrice_d(String price_d) {
        this.price_d = price_d;
    }

    public String getPrice_m() {
        return price_m;
    }

    public void setPrice_m(String price_m) {
        this.price_m = price_m;
    }

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_txt() {
        return title_txt;
    }

    public void setTitle_txt(String title_txt) {
        this.title_txt = title_txt;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }
}
