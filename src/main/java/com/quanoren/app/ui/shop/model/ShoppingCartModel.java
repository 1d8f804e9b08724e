/*
 * Holds the shopping cart as a list of stores, each with its id, its name and its goods. Each
 * store and each good keeps a select flag with a setter, and each good's stock can be set too, so
 * the loaded cart also holds the selection and quantity changes. The store and good types
 * implement Serializable, so they can go through standard Java serialization; the outer
 * ShoppingCartModel does not.
 */
package com.quanoren.app.ui.shop.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Set independently of the flags on this store's goods; nothing in this class derives a
         * store's selection from its goods or the reverse, so callers must keep the two in step.
         */
        private boolean select;
        private List<GoodsBean> goods;
        private String store_id;
        private String store_name;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public static class GoodsBean implements Serializable {
            private boolean select;
            private String buy_max_number;
            private String buy_min_number;
            private String goods_id;
            private String id;
            private String images;
            /**
             * Inventory and stock are both strings here, so comparing them needs a numeric parse.
             */
            private String inventory;
            private String inventory_unit;
            /**
             * A string here, where the other models hold is_nd as an int.
             */
            private String is_nd;
            private String nd_price;
            private double price;
            private String stock;
            private String title;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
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

            public String getIs_nd() {
                return is_nd;
            }

            public String getNd_price() {
                return nd_price;
            }

            public double getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
