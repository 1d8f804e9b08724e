/*
 * Holds a numeric code and a message string, read through getters only.
 */
package com.quanoren.app.model;

public class RebateFeedModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
