/*
 * Holds a list of order entries, each a flat Serializable record of buyer, product, payment and
 * money fields exposed through getters only. The wrapper itself does not implement Serializable,
 * so only individual entries, not the list holder, can go through Java serialization. Nothing
 * assigns the fields, so unset strings read as null and numbers as 0.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class FramProductOrderModel {
    private List<OrdersEntityListBean> ordersEntityList;

    public List<OrdersEntityListBean> getOrdersEntityList() {
        return ordersEntityList;
    }

    /**
     * Money values use two representations: productPrice and totalPrice are strings that keep the
     * supplied text exactly, such as "12.50", while rebateMoney, returnMoney and totalRebateMoney
     * are ints that hold whole numbers only; combining them requires parsing the strings first.
     */
    public static class OrdersEntityListBean implements Serializable {
        private String buyNumber;
        private String createdAtStr;
        /**
         * difference is the only long field, so it can hold values past the int limit of
         * 2147483647.
         */
        private long difference;
        private int id;
        private String name;
        private int onUnderLine;
        private String orderNumber;
        private String payTimeStr;
        private String payType;
        private String phoneNumber;
        private String productContent;
        private int productId;
        private String productImage;
        private String productName;
        private String productPrice;
        private int rebateMoney;
        private String receivingAddress;
        private int returnMoney;
        /**
         * status and onUnderLine are plain ints with no named constants here, so their meaning
         * lives wherever they are compared.
         */
        private int status;
        private String totalPrice;
        private int totalRebateMoney;
        private String unit;

        public String getBuyNumber() {
            return buyNumber;
        }

        public String getCreatedAtStr() {
            return createdAtStr;
        }

        public long getDifference() {
            return difference;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getOnUnderLine() {
            return onUnderLine;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getPayTimeStr() {
            return payTimeStr;
        }

        public String getPayType() {
            return payType;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProductContent() {
            return productContent;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public int getRebateMoney() {
            return rebateMoney;
        }

        public String getReceivingAddress() {
            return receivingAddress;
        }

        public int getReturnMoney() {
            return returnMoney;
        }

        public int getStatus() {
            return status;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getTotalRebateMoney() {
            return totalRebateMoney;
        }

        public String getUnit() {
            return unit;
        }
    }
}
