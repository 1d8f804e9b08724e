/*
 * Holds a single error message string on top of the empty BaseModel.
 */
package com.quanoren.app.model;

public class CapitalHelpApply extends BaseModel {

    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Prints errmsg without quotes, so a null message appears as errmsg=null.
     */
    @Override
    public String toString() {
        return "CapitalHelpGetInterest{" +
                "errmsg=" + errmsg +
                '}';
    }
}
