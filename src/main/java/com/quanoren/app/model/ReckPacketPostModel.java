/*
 * A flat record for one product line plus order-level flags, where each getter and setter returns
 * or stores its field as is. Unlike ProductInfoListBean in ReckPacketModel, the price, quantity,
 * product id and first-order fields are strings here, so moving values between the two needs
 * conversion. For example, a double price of 12.5 becomes the text "12.5" through String.valueOf.
 */
package com.quanoren.app.model;

import java.util.List;

public class ReckPacketPostModel {
    private String productName;//商品名称
    /**
     * Text form, so callers must parse it before multiplying by num and must handle null or blank
     * values.
     */
    private String price;//商品单价
    private String num;//商品数量
    private String pid;//商品id
    /**
     * type and checkFlag stay ints here, even though the other product fields are strings, so they
     * match the same-named fields in ProductInfoListBean.
     */
    private int type;
    private int checkFlag;//是否默认选中 0 1
    private String deductionMoney;//抵扣金额
    /**
     * Held by reference and null until set.
     */
    private List<String> fullInfo;
    private String firstOrderMoney; //首单金额
    private String firstOrder; //是否首单
    /**
     * A primitive int, so an unset value reads as 0, while the String flags beside it start as
     * null.
     */
    private int isEnjoy; //商品单件现入购标识
    private String enjoyMoney;   //商品单件现入购金额
    private String discountFlag;   //是否享受优惠
    private String discountMoney;   //广告语

    /**
     * Defaults to 0. It is independent of the other flags, and nothing in this class reads it.
     */
    private int is_packet;

    public String getEnjoyMoney() {
        return enjoyMoney;
    }

    public void setEnjoyMoney(String enjoyMoney) {
        this.enjoyMoney = enjoyMoney;
    }

    public int getIsEnjoy() {
        return isEnjoy;
    }

    public void setIsEnjoy(int isEnjoy) {
        this.isEnjoy = isEnjoy;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public void setDiscountFlag(String discountFlag) {
        this.discountFlag = discountFlag;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }


    public String getFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(String firstOrder) {
        this.firstOrder = firstOrder;
    }

    public String getFirstOrderMoney() {
        return firstOrderMoney;
    }

    public void setFirstOrderMoney(String firstOrderMoney) {
        this.firstOrderMoney = firstOrderMoney;
    }

    public String getDeductionMoney() {
        return deductionMoney;
    }

    public void setDeductionMoney(String deductionMoney) {
        this.deductionMoney = deductionMoney;
    }

    public List<String> getFullInfo() {
        return fullInfo;
    }

    public void setFullInfo(List<String> fullInfo) {
        this.fullInfo = fullInfo;
    }

    public int getIs_packet() {
        return is_packet;
    }

    public void setIs_packet(int is_packet) {
        this.is_packet = is_packet;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
    }
}
