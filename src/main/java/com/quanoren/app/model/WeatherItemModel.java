/*
 * Read-only item with id, title, catename, bodytext and addtime, all Strings. The id has to be
 * parsed before any numeric use.
 */
package com.quanoren.app.model;

public class WeatherItemModel {
    private String addtime;
    private String bodytext;
    private String catename;
    private String id;
    private String title;

    public String getAddtime() {
        return addtime;
    }

    public String getBodytext() {
        return bodytext;
    }

    public String getCatename() {
        return catename;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
