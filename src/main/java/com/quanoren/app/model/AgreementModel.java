/*
 * Holds an agreen_url string and an agreen_id int behind plain getters and setters. An unset id
 * reads as 0 and an unset url reads as null.
 */
package com.quanoren.app.model;

public class AgreementModel {

    private String agreen_url;
    private int agreen_id;

    public String getAgreen_url() {
        return agreen_url;
    }

    public void setAgreen_url(String agreen_url) {
        this.agreen_url = agreen_url;
    }

    public int getAgreen_id() {
        return agreen_id;
    }

    public void setAgreen_id(int agreen_id) {
        this.agreen_id = agreen_id;
    }
}
