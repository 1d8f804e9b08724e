/*
 * Read-only item with an int id, a title, an image URL string and a creation time kept as a
 * string; an unset id reads as 0.
 */
package com.quanoren.app.model;

public class InformationModel {
    private String created_at;
    private int id;
    private String img_url;
    private String title;

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }
}
