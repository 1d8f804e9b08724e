/*
 * Holds a text string and a list typed as Object, so each element must be type-checked and cast
 * before use.
 */
package com.quanoren.app.model;

import java.util.List;

public class FuZhuRemindModel {
    private List<Object> npay;
    private String text;

    public List<Object> getNpay() {
        return npay;
    }

    public String getText() {
        return text;
    }
}
