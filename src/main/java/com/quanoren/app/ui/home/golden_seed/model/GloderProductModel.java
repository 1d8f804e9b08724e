/*
 * Read-only product record decoded from JSON: price as text with its unit, red_rate and vip_rate
 * as ints, brief texts and two image fields.
 */
package com.quanoren.app.ui.home.golden_seed.model;

import java.io.Serializable;

/**
 * Serializable, so a whole product can go into an Intent or Bundle extra. Any field added later
 * must also be serializable.
 */
public class GloderProductModel implements Serializable {
    private String brief;
    private String deduct_brief;
    private String detail_img;
    private int id;
    private String img;
    private String price;
    private int red_rate;
    private String title;
    private String unit;
    private int vip_rate;

    public String getBrief() {
        return brief;
    }

    public String getDeduct_brief() {
        return deduct_brief;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public int getRed_rate() {
        return red_rate;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public int getVip_rate() {
        return vip_rate;
    }
}
