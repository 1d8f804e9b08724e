/*
 * Adds one errmsg string, null until set, to whatever BaseModel provides.
 */
package com.quanoren.app.model;

public class PostDemandModel extends BaseModel {
    String errmsg;
    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
