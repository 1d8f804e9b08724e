/*
 * Holds a list of per-date rows, each with orderDate text, an int orderNum and a rate kept as a
 * String. An unset orderNum reads 0 and an unset String reads null.
 */
package com.quanoren.app.model;

import java.util.List;

public class SpecialOrderModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderDate;
        private int orderNum;
        private String rate;

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getRate() {
            return rate;
        }
    }
}
