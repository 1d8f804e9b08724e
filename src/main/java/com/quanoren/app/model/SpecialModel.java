/*
 * Holds one row of sales and order statistics as a plain serializable bean whose fields are only
 * set and read back through paired accessors, with no logic between them. Monthly and quarterly
 * figures are kept as Strings, each paired with an int flag field of the same stem, while the
 * counts and the total are numeric. Nothing is validated or derived here, so callers fill every
 * field and must read each figure together with its flag.
 */
package com.quanoren.app.model;

import java.io.Serializable;

/**
 * Relies on default Java serialization with no declared serialVersionUID, so the runtime derives
 * one from the class structure; adding, removing or retyping a field makes bytes written under the
 * earlier shape fail to deserialize.
 */
public class SpecialModel implements Serializable {
    private String address;
    private String channelRate;
    /**
     * Counts such as this one default to 0 when never set, so a zero here cannot be told apart
     * from a missing value; String fields instead stay null until set.
     */
    private int flowNumber;
    /**
     * Each figure field like this one is a String rather than a number, so whatever text the
     * source supplied is kept as is and any arithmetic needs parsing first; its companion is the
     * int field with the same stem plus Flag.
     */
    private String monthOrder;
    private int monthOrderFlag;
    private String monthRatioOrder;
    private int monthRatioOrderFlag;
    private String monthRatioSale;
    private int monthRatioSaleFlag;
    private String monthSale;
    private int monthSaleFlag;
    private String name;
    private int orderDealNum;
    private int orderNum;
    /**
     * The quarter group mirrors the month group field for field: order, ratio of order, ratio of
     * sale and sale, each with its own flag.
     */
    private String quarterOrder;
    private int quarterOrderFlag;
    private String quarterRatioOrder;
    private int quarterRatioOrderFlag;
    private String quarterRatioSale;
    private int quarterRatioSaleFlag;
    private String quarterSale;
    private int quarterSaleFlag;
    /**
     * Unlike the per-period figures, the total is stored as a double, so it can be used in
     * arithmetic directly but carries binary rounding; for example, 0.1 cannot be held exactly.
     */
    private double totalSales;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChannelRate() {
        return channelRate;
    }

    public void setChannelRate(String channelRate) {
        this.channelRate = channelRate;
    }

    public int getFlowNumber() {
        return flowNumber;
    }

    public void setFlowNumber(int flowNumber) {
        this.flowNumber = flowNumber;
    }

    public String getMonthOrder() {
        return monthOrder;
    }

    public void setMonthOrder(String monthOrder) {
        this.monthOrder = monthOrder;
    }

    public int getMonthOrderFlag() {
        return monthOrderFlag;
    }

    public void setMonthOrderFlag(int monthOrderFlag) {
        this.monthOrderFlag = monthOrderFlag;
    }

    public String getMonthRatioOrder() {
        return monthRatioOrder;
    }

    public void setMonthRatioOrder(String monthRatioOrder) {
        this.monthRatioOrder = monthRatioOrder;
    }

    public int getMonthRatioOrderFlag() {
        return monthRatioOrderFlag;
    }

    public void setMonthRatioOrderFlag(int monthRatioOrderFlag) {
        this.monthRatioOrderFlag = monthRatioOrderFlag;
    }

    public String getMonthRatioSale() {
        return monthRatioSale;
    }

    public void setMonthRatioSale(String monthRatioSale) {
        this.monthRatioSale = monthRatioSale;
    }

    public int getMonthRatioSaleFlag() {
        return monthRatioSaleFlag;
    }

    public void setMonthRatioSaleFlag(int monthRatioSaleFlag) {
        this.monthRatioSaleFlag = monthRatioSaleFlag;
    }

    public String getMonthSale() {
        return monthSale;
    }

    public void setMonthSale(String monthSale) {
        this.monthSale = monthSale;
    }

    public int getMonthSaleFlag() {
        return monthSaleFlag;
    }

    public void setMonthSaleFlag(int monthSaleFlag) {
        this.monthSaleFlag = monthSaleFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderDealNum() {
        return orderDealNum;
    }

    public void setOrderDealNum(int orderDealNum) {
        this.orderDealNum = orderDealNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getQuarterOrder() {
        return quarterOrder;
    }

    public void setQuarterOrder(String quarterOrder) {
        this.quarterOrder = quarterOrder;
    }

    public int getQuarterOrderFlag() {
        return quarterOrderFlag;
    }

    public void setQuarterOrderFlag(int quarterOrderFlag) {
        this.quarterOrderFlag = quarterOrderFlag;
    }

    public String getQuarterRatioOrder() {
        return quarterRatioOrder;
    }

    public void setQuarterRatioOrder(String quarterRatioOrder) {
        this.quarterRatioOrder = quarterRatioOrder;
    }

    public int getQuarterRatioOrderFlag() {
        return quarterRatioOrderFlag;
    }

    public void setQuarterRatioOrderFlag(int quarterRatioOrderFlag) {
        this.quarterRatioOrderFlag = quarterRatioOrderFlag;
    }

    public String getQuarterRatioSale() {
        return quarterRatioSale;
    }

    public void setQuarterRatioSale(String quarterRatioSale) {
        this.quarterRatioSale = quarterRatioSale;
    }

    public int getQuarterRatioSaleFlag() {
        return quarterRatioSaleFlag;
    }

    public void setQuarterRatioSaleFlag(int quarterRatioSaleFlag) {
        this.quarterRatioSaleFlag = quarterRatioSaleFlag;
    }

    public String getQuarterSale() {
        return quarterSale;
    }

    public void setQuarterSale(String quarterSale) {
        this.quarterSale = quarterSale;
    }

    public int getQuarterSaleFlag() {
        return quarterSaleFlag;
    }

    public void setQuarterSaleFlag(int quarterSaleFlag) {
        this.quarterSaleFlag = quarterSaleFlag;
    }

    public double getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(double totalSales) {
        this.totalSales = totalSales;
    }
}
