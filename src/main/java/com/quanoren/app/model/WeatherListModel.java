/*
 * List entry with an int id, plus title, logofile and addtime as text. An unset id reads 0.
 */
package com.quanoren.app.model;

public class WeatherListModel {
    private String addtime;
    private int id;
    private String logofile;
    private String title;

    public String getAddtime() {
        return addtime;
    }

    public int getId() {
        return id;
    }

    public String getLogofile() {
        return logofile;
    }

    public String getTitle() {
        return title;
    }
}
