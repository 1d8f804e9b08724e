/*
 * Holds a list of nearby stores under data. Each DataBean has a store id, shop name, title, type
 * title, address, images, short description, juli and two prices, all kept as text except the int
 * store id and the int flags is_nd and is_see_money. The class has only getters, so its own code
 * never sets these values.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class NearStoreModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String address;
        private String images;
        private int is_nd;
        /**
         * The flags are returned as raw ints; this class gives their values no meaning.
         */
        private int is_see_money;
        private String juli;
        /**
         * Prices and juli are Strings, so any arithmetic on them has to parse them first and
         * handle null or non-numeric text.
         */
        private String min_price;
        private String nd_price;
        private String shopname;
        private String simple_desc;
        private int storeid;
        private String title;
        private String type_title;

        public String getAddress() {
            return address;
        }

        public String getImages() {
            return images;
        }

        public int getIs_nd() {
            return is_nd;
        }

        public int getIs_see_money() {
            return is_see_money;
        }

        public String getJuli() {
            return juli;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getNd_price() {
            return nd_price;
        }

        public String getShopname() {
            return shopname;
        }

        public String getSimple_desc() {
            return simple_desc;
        }

        public int getStoreid() {
            return storeid;
        }

        public String getTitle() {
            return title;
        }

        public String getType_title() {
            return type_title;
        }
    }
}
