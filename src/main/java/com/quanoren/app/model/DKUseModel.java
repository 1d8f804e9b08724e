/*
 * Read-only pair of a content string and a string id; nothing here assigns either field.
 */
package com.quanoren.app.model;

public class DKUseModel {
    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }
}
