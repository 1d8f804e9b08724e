/*
 * Holds the shop home response: data carries banner_list, whose banners each have images_url and
 * event_value strings, and data_list, a list of GoodModel items. Neither list is set by this
 * class's own code, so either stays null unless filled from outside.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopHomeModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerListBean> banner_list;
        private List<GoodModel> data_list;

        public List<BannerListBean> getBanner_list() {
            return banner_list;
        }

        public List<GoodModel> getData_list() {
            return data_list;
        }

        public static class BannerListBean {
            private String event_value;
            private String images_url;

            public String getEvent_value() {
                return event_value;
            }

            public String getImages_url() {
                return images_url;
            }
        }
    }
}
