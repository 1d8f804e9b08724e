/*
 * A result code and message pair; fields keep their defaults unless filled reflectively.
 */
package com.quanoren.app.model;

public class ApplyLoansInfoModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
