/*
 * Carries a single banner image URL, readable only through its getter.
 */
package com.quanoren.app.model;

public class ArgriculturaBannerModel {
    private String imagesUrl;

    public String getImagesUrl() {
        return imagesUrl;
    }
}
