/*
 * Holds a search result grouped by store: the top-level data list has one entry per store. Each
 * entry holds the store's address, its name, an int store id, a juli string and that store's
 * GoodModel list, all read-only.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopSearchSH {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String address;
        private List<GoodModel> good_list;
        private String juli;
        private String shopname;
        private int storeid;

        public String getAddress() {
            return address;
        }

        public List<GoodModel> getGood_list() {
            return good_list;
        }

        public String getJuli() {
            return juli;
        }

        public String getShopname() {
            return shopname;
        }

        public int getStoreid() {
            return storeid;
        }
    }
}
