/*
 * Serializable holder for a priced item's text, URLs and settings, plus a list of PriceConfigBean
 * entries, with plain getters and setters only. Unlike PriceInsDetail, site_num is an int here and
 * the two alert_ fields are typed Object, so they accept values of any type.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class PriceParticularsModel implements Serializable {

    private int id;
    private String title;
    private String title_txt;
    private String content;
    private String banner_url;
    /**
     * This is an int here, while PriceInsDetail keeps site_num as a String. Moving a value between
     * the two needs a conversion, and a non-numeric string cannot fit.
     */
    private int site_num;
    private String remark;
    /**
     * Typed Object, so any value or null may be stored. Callers must check with instanceof before
     * casting, or a ClassCastException follows.
     */
    private Object alert_time;
    private Object alert_txt;
    private String content_url;
    private int open_person_auth;
    private String tishi;
    private int ptype;
    /**
     * Stays null until set. The getter returns the stored list itself, so adding to it changes
     * this object.
     */
    private List<PriceConfigBean> price_config;
    private String alert_content;
    private String psimage;

    public String getAlert_content() {
        return alert_content;
    }

    public void setAlert_content(String alert_content) {
        this.alert_content = alert_content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public int getSite_num() {
        return site_num;
    }

    public void setSite_num(int site_num) {
        this.site_num = site_num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Object getAlert_time() {
        return alert_time;
    }

    public void setAlert_time(Object alert_time) {
        this.alert_time = alert_time;
    }

    public Object getAlert_txt() {
        return alert_txt;
    }

    public void setAlert_txt(Object alert_txt) {
        this.alert_txt = alert_txt;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public int getOpen_person_auth() {
        return open_person_auth;
    }

    public void setOpen_person_auth(int open_person_auth) {
        this.open_person_auth = open_person_auth;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public List<PriceConfigBean> getPrice_config() {
        return price_config;
    }

    public void setPrice_config(List<PriceConfigBean> price_config) {
        this.price_config = price_config;
    }


    public String getPsimage() {
        return psimage;
    }

    public void setPsimage(String psimage) {
        this.psimage = psimage;
    }

    /**
     * This is a static nested class, unlike the inner classes in the other price models. It holds
     * no reference to a PriceParticularsModel, so it can be created with new PriceConfigBean() and
     * serialized on its own.
     */
    public static class PriceConfigBean implements Serializable{

        private int id;
        /**
         * Only price_m is kept here, as a string beside the int rate. A price must be parsed
         * before any arithmetic, and a null or non-numeric value fails at that point.
         */
        private String price_m;
        private int rate;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice_m() {
            return price_m;
        }

        public void setPrice_m(String price_m) {
            this.price_m = price_m;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
