/*
 * Holds a product search result: data carries a list of matching GoodModel entries and a list of
 * brands. BrandList's check flag has a setter and is the only mutable field here.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopSearchProModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<BrandList> brand_list;
        private List<GoodModel> data;

        public List<BrandList> getBrand_list() {
            return brand_list;
        }

        public List<GoodModel> getData() {
            return data;
        }
    }

    public static class BrandList {
        /**
         * Defaults to false, and setCheck is the only way this class changes it.
         */
        private boolean check;
        private String brand_id;
        private String brand_name;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
