/*
 * Holds a store's page: data carries the store's GoodModel list and a ShopInfo that holds only the
 * shop name. ShopInfo is declared beside DataBean rather than inside it.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class StoreDetailModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodModel> data;
        private ShopInfo shop_info;

        public List<GoodModel> getData() {
            return data;
        }

        public ShopInfo getShop_info() {
            return shop_info;
        }
    }

    public static class ShopInfo {
        private String shopname;

        public String getShopname() {
            return shopname;
        }
    }
}
