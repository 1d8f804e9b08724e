/*
 * Wraps a list of activity rows, each holding an id, title, images and type as strings;
 * NzHuoDongActvity passes this list as it is to its adapter's setNewData.
 */
package com.quanoren.app.newui.bean;

public class NzActivityBean {
    private java.util.List<DataBean> data;

    public java.util.List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String images;
        private String title;
        private String type;

        public String getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
