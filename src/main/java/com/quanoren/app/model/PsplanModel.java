/*
 * Holds a money string, an int mu_num, an image string, a write int and a list of OdlistBean rows,
 * each with its own mu_num and total as strings.
 */
package com.quanoren.app.model;

import java.util.List;

public class PsplanModel {
    private String money;
    private int mu_num;
    /**
     * getOdlist returns the stored list itself, so changes made through it alter this object; it
     * is null if never set.
     */
    private List<OdlistBean> odlist;
    private String topsimg;
    private int write;

    public String getMoney() {
        return money;
    }

    public int getMu_num() {
        return mu_num;
    }

    public List<OdlistBean> getOdlist() {
        return odlist;
    }

    public String getTopsimg() {
        return topsimg;
    }

    public int getWrite() {
        return write;
    }

    public static class OdlistBean {
        private String mu_num;
        private String total;

        public String getMu_num() {
            return mu_num;
        }

        public String getTotal() {
            return total;
        }
    }
}
