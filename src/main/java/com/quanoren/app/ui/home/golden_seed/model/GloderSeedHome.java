/*
 * Page content decoded from JSON: an activity date, banner and content images, pro_content and a
 * synopsis, all as strings.
 */
package com.quanoren.app.ui.home.golden_seed.model;

public class GloderSeedHome {
    private String activity_date;
    private String banner_img;
    private String conimg;
    private String pro_content;
    private String synopsis;

    public String getActivity_date() {
        return activity_date;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getConimg() {
        return conimg;
    }

    public String getPro_content() {
        return pro_content;
    }

    public String getSynopsis() {
        return synopsis;
    }
}
