/*
 * Holds a red-packet balance and its list of flow records, each record with an amount, an int sign
 * type, a product name and a creation time.
 */
package com.quanoren.app.model;

import java.util.List;

/**
 * 类的功能：红包明细
 */

public class PacketListModel {

    /**
     * surplusMoney : 20
     */

    private double surplusMoney;
    /**
     * Null until set, while the balance defaults to 0.0; check flowingList before iterating.
     */
    private List<FlowingListBean> flowingList;

    public double getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(double surplusMoney) {
        this.surplusMoney = surplusMoney;
    }

    public List<FlowingListBean> getFlowingList() {
        return flowingList;
    }

    public void setFlowingList(List<FlowingListBean> flowingList) {
        this.flowingList = flowingList;
    }

    /**
     * One flow record; amounts are doubles, so 0.01 is stored as the nearest binary value and
     * displays should round, e.g. String.format("%.2f", v).
     */
    public static class FlowingListBean {
        /**
         * refundMoney : 0.01
         * signType : 1
         * createdAt : 2019-01-10 15:06:19
         */

        private double refundMoney;
        /**
         * signType is a bare int such as 1; this class gives its values no meaning.
         */
        private int signType;
        private String productName;
        /**
         * createdAt stays text in the sample's layout and is not parsed here.
         */
        private String createdAt;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getSignType() {
            return signType;
        }

        public void setSignType(int signType) {
            this.signType = signType;
        }

        public double getRefundMoney() {
            return refundMoney;
        }

        public void setRefundMoney(double refundMoney) {
            this.refundMoney = refundMoney;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }
    }
}
