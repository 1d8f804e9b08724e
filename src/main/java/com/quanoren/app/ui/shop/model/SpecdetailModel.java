/*
 * Holds the price, nd_price and inventory for one spec choice, all read through data as strings,
 * so any numeric use needs parsing.
 */
package com.quanoren.app.ui.shop.model;

public class SpecdetailModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String inventory;
        private String nd_price;
        private String price;

        public String getInventory() {
            return inventory;
        }

        public String getNd_price() {
            return nd_price;
        }

        public String getPrice() {
            return price;
        }
    }
}
