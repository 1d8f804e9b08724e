package com.quanoren.app.model;

import java.io.Serializable;

/**
 * Product record that implements Serializable, so an instance can be written whole with Java
 * object serialization. No serialVersionUID is declared, so the JVM derives one from the class
 * structure, and adding, removing or retyping a field changes it. Most fields are strings,
 * including prices and the stime and etime times; only id and status are ints.
 */
public class JgbzProductModel implements Serializable {
    private String bg_img;
    private String brief;
    private String bzmoney;
    private String bzmuc;
    private String content;
    private String count_txt;
    private String end_text;
    private String etime;
    /**
     * An int, so unlike the string ids elsewhere in this package it needs no parsing for
     * comparison.
     */
    private int id;
    private String img_url;
    private String must;
    private String pcode;
    private String price;
    private String price_txt;
    private String remark;
    /**
     * Plain int code with no constants defined here to name its values.
     */
    private int status;
    private String stime;
    private String tgname;
    private String tgphone;
    private String title;
    private String title_son;
    private String uetime;
    private String ustime;

    public String getBg_img() {
        return bg_img;
    }

    public String getBrief() {
        return brief;
    }

    public String getBzmoney() {
        return bzmoney;
    }

    public String getBzmuc() {
        return bzmuc;
    }

    public String getContent() {
        return content;
    }

    public String getCount_txt() {
        return count_txt;
    }

    public String getEnd_text() {
        return end_text;
    }

    public String getEtime() {
        return etime;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getMust() {
        return must;
    }

    public String getPcode() {
        return pcode;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_txt() {
        return price_txt;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getStime() {
        return stime;
    }

    public String getTgname() {
        return tgname;
    }

    /**
     * tgname and tgphone are the only fields with setters, so they are the only values callers can
     * change after the object is built.
     */
    public void setTgname(String tgname) {
        this.tgname = tgname;
    }

    public String getTgphone() {
        return tgphone;
    }

    public void setTgphone(String tgphone) {
        this.tgphone = tgphone;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_son() {
        return title_son;
    }

    public String getUetime() {
        return uetime;
    }

    public String getUstime() {
        return ustime;
    }
}
