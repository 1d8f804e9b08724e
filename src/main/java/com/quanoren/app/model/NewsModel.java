/*
 * Read-only news summary in which every field, id included, is a string, unlike the int id in
 * NewsListModel.
 */
package com.quanoren.app.model;

public class NewsModel {
    private String created_at;
    private String id;
    private String img_url;
    private String title;

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }
}
