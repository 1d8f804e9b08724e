/*
 * Read-only pair of an int id and a title string.
 */
package com.quanoren.app.model;

public class ForwardConfQuoModel {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
