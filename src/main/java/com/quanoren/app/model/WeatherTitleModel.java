/*
 * Read-only category entry with two Strings, id and cate_name.
 */
package com.quanoren.app.model;

public class WeatherTitleModel {
    private String cate_name;
    private String id;

    public String getCate_name() {
        return cate_name;
    }

    public String getId() {
        return id;
    }
}
