/*
 * Holds one integer code, read through a getter with no setter.
 */
package com.quanoren.app.ui.home.insurance.details;

public class CodeModel {
    private int code;

    public int getCode() {
        return code;
    }
}
