/*
 * Holds several money totals, first-order data, and a list of ProductInfoListBean entries, each a
 * product line with a price, a quantity, flags and a list of text lines. No total is computed from
 * the product lines, so totalMoney or surplusMoney may not match the items. Money values use mixed
 * types: some are strings, firstOrderMoney is an int, and the product price is a double.
 */
package com.quanoren.app.model;

import java.util.List;

public class ReckPacketModel {

    /**
     * Typed as Object, so the stored value keeps its runtime type and readers must check it with
     * instanceof before casting.
     */
    private Object discountMoney;
    /**
     * An int, so it cannot hold fractional amounts, unlike the String totals beside it.
     */
    private int firstOrderMoney;
    /**
     * The same untyped Object as discountMoney. The bean below has its own String discountMoney,
     * which is separate from this field.
     */
    private Object flowingList;
    private String totalMoney;
    private String surplusMoney;
    private String useRedMoney;
    /**
     * An int flag that defaults to 0 and is not checked against firstOrderMoney.
     */
    private int firstOrder;
    private List<ProductInfoListBean> productInfoList;

    public int getFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(int firstOrder) {
        this.firstOrder = firstOrder;
    }

    public String getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(String surplusMoney) {
        this.surplusMoney = surplusMoney;
    }

    public String getUseRedMoney() {
        return useRedMoney;
    }

    public void setUseRedMoney(String useRedMoney) {
        this.useRedMoney = useRedMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Object getFlowingList() {
        return flowingList;
    }

    public void setFlowingList(Object flowingList) {
        this.flowingList = flowingList;
    }

    public Object getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(Object discountMoney) {
        this.discountMoney = discountMoney;
    }

    public int getFirstOrderMoney() {
        return firstOrderMoney;
    }

    public void setFirstOrderMoney(int firstOrderMoney) {
        this.firstOrderMoney = firstOrderMoney;
    }

    public List<ProductInfoListBean> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfoListBean> productInfoList) {
        this.productInfoList = productInfoList;
    }

    /**
     * Static nested, so product lines can be built without an enclosing ReckPacketModel.
     */
    public static class ProductInfoListBean {

        private String copyWriting;
        private String discountFlag;
        private String enjoyMoney;
        private String deductionMoney;//抵扣金额
        private int pid;//商品id
        /**
         * A double, so decimal prices are binary approximations, and a price times a quantity can
         * show rounding error: 0.1 * 3 yields 0.30000000000000004.
         */
        private double price;//商品单价
        private String productName;//商品名称
        private int num;//商品数量
        private int type;
        /**
         * Nothing limits this to 0 or 1; any int is stored.
         */
        private int checkFlag;//是否默认选中 0 1
        private String discountMoney;
        /**
         * Starts as null, and the getter returns the stored list itself.
         */
        private List<String> fullInfo;


        public String getEnjoyMoney() {
            return enjoyMoney;
        }

        public void setEnjoyMoney(String enjoyMoney) {
            this.enjoyMoney = enjoyMoney;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(int checkFlag) {
            this.checkFlag = checkFlag;
        }

        public String getDeductionMoney() {
            return deductionMoney;
        }

        public void setDeductionMoney(String deductionMoney) {
            this.deductionMoney = deductionMoney;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCopyWriting() {
            return copyWriting;
        }

        public void setCopyWriting(String copyWriting) {
            this.copyWriting = copyWriting;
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

        public List<String> getFullInfo() {
            return fullInfo;
        }

        public void setFullInfo(List<String> fullInfo) {
            this.fullInfo = fullInfo;
        }
    }
}
