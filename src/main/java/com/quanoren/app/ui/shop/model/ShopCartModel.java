/*
 * Holds cart rows: each DataBean is one cart line with its goods and row ids, title, images,
 * prices, stock, inventory and buy limits as text, a spec list of type and value pairs, an int
 * total_price and a checked flag. checked is the only value that callers can change through this
 * class.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopCartModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Defaults to false, so every line starts unchecked until setChecked runs.
         */
        private boolean checked;
        /**
         * Buy limits, prices, stock and inventory are Strings, so comparing or adding them needs
         * parsing first and handling of null or non-numeric text.
         */
        private String buy_max_number;
        private String buy_min_number;
        private String goods_id;
        private String id;
        private String images;
        private String inventory;
        private String inventory_unit;
        private String original_price;
        private String price;
        private List<SpecBean> spec;
        private String stock;
        private String title;
        /**
         * total_price is an int while price is text, so the two can't be compared without
         * converting one of them.
         */
        private int total_price;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getBuy_max_number() {
            return buy_max_number;
        }

        public String getBuy_min_number() {
            return buy_min_number;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getInventory() {
            return inventory;
        }

        public String getInventory_unit() {
            return inventory_unit;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getPrice() {
            return price;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public String getStock() {
            return stock;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal_price() {
            return total_price;
        }

        /**
         * Each spec entry is a pair of text values, type and value.
         */
        public static class SpecBean {
            private String type;
            private String value;

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
