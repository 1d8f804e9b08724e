/*
 * Read-only record decoded from JSON: a banner image, health_url and tmp_url, an id, a title and
 * an integer type. Missing ints read as 0.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

public class AnticancerDesModel {
    private String banimg;
    private String health_url;
    private int id;
    private String title;
    private String tmp_url;
    private int type;

    public String getBanimg() {
        return banimg;
    }

    public String getHealth_url() {
        return health_url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTmp_url() {
        return tmp_url;
    }

    public int getType() {
        return type;
    }
}
