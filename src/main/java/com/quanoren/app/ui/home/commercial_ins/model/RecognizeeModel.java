/*
 * Pairs the integer for_type with the text for_usertype. Both are read-only after decoding.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

public class RecognizeeModel {
    private int for_type;
    private String for_usertype;

    public int getFor_type() {
        return for_type;
    }

    public String getFor_usertype() {
        return for_usertype;
    }
}
