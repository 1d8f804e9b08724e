/*
 * Wraps a single int data value, zero until filled from outside.
 */
package com.quanoren.app.newui.bean;

public class NzIsFirst {
    private int data;

    public int getData() {
        return data;
    }
}
