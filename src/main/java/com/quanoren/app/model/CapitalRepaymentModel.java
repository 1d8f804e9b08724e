/*
 * Extends BaseModel with one read-only error message string.
 */
package com.quanoren.app.model;

public class CapitalRepaymentModel extends BaseModel {
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
