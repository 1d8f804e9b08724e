/*
 * Reply with an int code and a msg; cancleSuccess shows the msg.
 */
package com.quanoren.app.newui.bean;

public class OrderStatusBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
