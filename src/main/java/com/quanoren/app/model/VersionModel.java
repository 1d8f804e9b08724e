/*
 * Read-only description of a version: an int code, a must flag, and name, size, content and
 * downloadUrl as Strings. When unset, must reads false and code reads 0.
 */
package com.quanoren.app.model;

public class VersionModel {
    private boolean must;
    private int code;
    private String content;
    private String downloadUrl;
    private String name;
    private String size;

    public boolean isMust() {
        return must;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }
}
