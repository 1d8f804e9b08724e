/*
 * Wraps one DataBean holding jointxt, p_name and two int values, type and xy_pass. data itself is
 * null unless set, so getData().getType() throws a NullPointerException in that case.
 */
package com.quanoren.app.model;

public class StoreInfoModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String jointxt;
        private String p_name;
        private int type;
        private int xy_pass;

        public String getJointxt() {
            return jointxt;
        }

        public String getP_name() {
            return p_name;
        }

        public int getType() {
            return type;
        }

        public int getXy_pass() {
            return xy_pass;
        }
    }
}
