/*
 * Read-only pair of a code string and a text string.
 */
package com.quanoren.app.model;

public class HKFSModel {
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
