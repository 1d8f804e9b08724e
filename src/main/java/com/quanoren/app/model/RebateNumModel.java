/*
 * Bundles a count with three amount-like values. Only number is numeric. The other three are
 * strings, stored and returned exactly as given.
 */
package com.quanoren.app.model;

public class RebateNumModel {

    /**
     * Reads as 0 when never set, while the three String fields start as null.
     */
    private int number;
    private String rebateMoney;
    private String sumCount;
    private String surplus;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getRebateMoney() {
        return rebateMoney;
    }

    public void setRebateMoney(String rebateMoney) {
        this.rebateMoney = rebateMoney;
    }

    public String getSumCount() {
        return sumCount;
    }

    public void setSumCount(String sumCount) {
        this.sumCount = sumCount;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }
}
