/*
 * Read-only pair of an int id and a tag_name string.
 */
package com.quanoren.app.model;

public class NewsTags {
    private int id;
    private String tag_name;

    public int getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
