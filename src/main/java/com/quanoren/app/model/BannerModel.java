/*
 * Holds a banner's image path and its return URL, both freely readable and writable with no checks
 * applied.
 */
package com.quanoren.app.model;

public class BannerModel {
    private String image_path;
    private String return_url;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }
}
