/*
 * Serializable holder for a detail record of text, time and URL strings, plus a list of
 * PriceConfig entries that each carry their own numbers and price strings. Every member is a plain
 * getter or setter, so the object does no checking or conversion. Times and prices stay as strings
 * and must be parsed by whatever code uses them.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field makes older serialized forms unreadable.
 */
public class PriceInsDetail implements Serializable {

    private int id;
    private String site_num;
    private String remark;
    /**
     * s_time and e_time are kept as raw strings, and nothing here checks their format or that one
     * comes before the other.
     */
    private String s_time;
    private String e_time;
    private String title;
    private String title_txt;
    private String content;
    private String banner_url;
    private String content_url;
    /**
     * This is an int rather than a boolean, so any value can be stored and callers decide how to
     * read it.
     */
    private int open_person_auth;
    private String tishi;
    private String price_head;
    private String alert_content;
    /**
     * Stays null until set. getPrice_config returns this same list, not a copy, so changes made
     * through it alter this object.
     */
    private ArrayList<PriceConfig> price_config;

    public String getAlert_content() {
        return alert_content;
    }

    public void setAlert_content(String alert_content) {
        this.alert_content = alert_content;
    }

    public String getPrice_head() {
        return price_head;
    }

    public void setPrice_head(String price_head) {
        this.price_head = price_head;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }

    public int getOpen_person_auth() {
        return open_person_auth;
    }

    public void setOpen_person_auth(int open_person_auth) {
        this.open_person_auth = open_person_auth;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

    public String getSite_num() {
        return site_num;
    }

    public void setSite_num(String site_num) {
        this.site_num = site_num;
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

    public ArrayList<PriceConfig> getPrice_config() {
        return price_config;
    }

    public void setPrice_config(ArrayList<PriceConfig> price_config) {
        this.price_config = price_config;
    }

    /**
     * This is an inner, non-static class, so each PriceConfig holds a reference to its enclosing
     * PriceInsDetail. Serializing a PriceConfig on its own writes that outer object too, and new
     * instances need outer.new PriceConfig().
     */
    public class PriceConfig implements Serializable {

        private int id;
        private int mu;
        /**
         * price_d and price_m are strings while mu and rate are ints, so any money calculation
         * must parse these two first. A null or non-numeric value will fail at that point.
         */
        private String price_d;
        private String price_m;
        private String title;
        private int rate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMu() {
            return mu;
        }

        public void setMu(int mu) {
            this.mu = mu;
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
