/*
 * Read-only pair of texts, errmsg and msg, each exposed by a getter.
 */
package com.quanoren.app.model;

public class MsgModel {
    private String errmsg;
    private String msg;

    public String getErrmsg() {
        return errmsg;
    }

    public String getMsg() {
        return msg;
    }
}
