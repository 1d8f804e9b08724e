/*
 * Holds an int commissionerId and an int flag with five strings for phone, code url, user name,
 * synopsis and recConditions, each behind a plain getter and setter. Getters return exactly what
 * the setters stored: null for strings and 0 for ints until set.
 */
package com.quanoren.app.model;

public class CommissionerModel {
    private int commissionerId;
    /**
     * flag is a bare int with no named constants here, so its meaning rests with the code that
     * sets and reads it. Unset, it reads 0.
     */
    private int flag;
    private String phoneNumber;
    private String twoCodeUrl;
    private String userName;
    private String synopsis;
    private String recConditions;

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getRecConditions() {
        return recConditions;
    }

    public void setRecConditions(String recConditions) {
        this.recConditions = recConditions;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTwoCodeUrl() {
        return twoCodeUrl;
    }

    public void setTwoCodeUrl(String twoCodeUrl) {
        this.twoCodeUrl = twoCodeUrl;
    }

    public int getCommissionerId() {
        return commissionerId;
    }

    public void setCommissionerId(int commissionerId) {
        this.commissionerId = commissionerId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
