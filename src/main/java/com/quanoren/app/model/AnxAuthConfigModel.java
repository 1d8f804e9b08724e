/*
 * Two-field config with a title and an int flag; no setters.
 */
package com.quanoren.app.model;

public class AnxAuthConfigModel {
    private int is_auth;
    private String title;

    public int getIs_auth() {
        return is_auth;
    }

    public String getTitle() {
        return title;
    }
}
