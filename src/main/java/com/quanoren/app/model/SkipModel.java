/*
 * Pairs an image path with a return URL, both read-only Strings that stay null unless set
 * reflectively.
 */
package com.quanoren.app.model;

public class SkipModel {
    private String image_path;
    private String return_url;

    public String getImage_path() {
        return image_path;
    }

    public String getReturn_url() {
        return return_url;
    }
}
