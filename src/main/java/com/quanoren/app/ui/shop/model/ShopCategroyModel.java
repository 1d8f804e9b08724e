/*
 * Holds categories: each DataBean has an id, a name, big_images text and an int select. select is
 * the only field that callers can change, through setSelect.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopCategroyModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String big_images;
        private String id;
        private String name;
        /**
         * Starts at 0; this class gives its values no meaning.
         */
        private int select;

        public String getBig_images() {
            return big_images;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }
}
