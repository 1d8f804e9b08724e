/*
 * Holds a detail record of title, synopsis, content and banner image strings, plus a list of
 * areas. Only getters exist, so every field stays null until filled from outside these methods.
 */
package com.quanoren.app.newui.bean;

import java.io.Serializable;
import java.util.List;

public class JzzDetail {
    private List<AreaBean> area;
    private String banner_img;
    private String content;
    private String synopsis;
    private String title;

    public List<AreaBean> getArea() {
        return area;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getContent() {
        return content;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each area entry is an int id and a name; unlike the outer class, it is Serializable.
     */
    public static class AreaBean implements Serializable {
        private String area_name;
        private int id;

        public String getArea_name() {
            return area_name;
        }

        public int getId() {
            return id;
        }
    }
}
