/*
 * Describes one advert with a video, an image, a jump target, a sort key and a type, all held as
 * strings.
 */
package com.quanoren.app.model;

/**
 * 类的功能：广告model
 */

public class HomeADModel {

    /**
     * ad_image : asdfasdfasdf.png
     * jump_url : 888888
     * ad_sort : 5
     * ad_type : 0
     */
    private String ad_video ;
    private String ad_image;
    private String jump_url;
    /**
     * ad_sort is text, so ordering adverts must parse it first: compared as strings, "10" comes
     * before "5".
     */
    private String ad_sort;
    /**
     * ad_type is text too; compare it with equals, e.g. "0".equals(getAd_type()), not with ==.
     */
    private String ad_type;

    public String getAd_video() {
        return ad_video;
    }

    public void setAd_video(String ad_video) {
        this.ad_video = ad_video;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getAd_sort() {
        return ad_sort;
    }

    public void setAd_sort(String ad_sort) {
        this.ad_sort = ad_sort;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
