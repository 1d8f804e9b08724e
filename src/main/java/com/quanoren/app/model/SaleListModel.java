/*
 * Holds a list-level interceptTime and an ArrayList of SpikeProductList items. Each item describes
 * one product offer: name, image, detail URL, prices, rebate, stock, order and rise counts, sell
 * and remind states, and start and end spacing times. The items are Serializable but the outer
 * SaleListModel is not, so writing the whole model with Java serialization throws
 * NotSerializableException.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleListModel {
    private String interceptTime;
    /**
     * getSpikeProductList hands out this ArrayList itself, so adding or removing items through it
     * changes the model.
     */
    private ArrayList<SpikeProductList> spikeProductList;

    public String getInterceptTime() {
        return interceptTime;
    }

    public ArrayList<SpikeProductList> getSpikeProductList() {
        return spikeProductList;
    }

    public static class SpikeProductList implements Serializable {
        private String area;
        private int id;
        private String interceptTime;
        private int isRemind;
        private int orderNum;
        private String productContent;
        private String productDetailUrl;
        private String productImage;
        private String productName;
        /**
         * productPrice, rebateMoney and spikePrice are doubles and subject to binary rounding,
         * unlike the string prices in the order models.
         */
        private double productPrice;
        private double rebateMoney;
        private int riseNumber;
        private int sellStatus;
        private String setNumber;
        /**
         * spacingEndTime and spacingStartTime are longs and read 0 when unset.
         */
        private long spacingEndTime;
        private long spacingStartTime;
        private double spikePrice;
        private int stock;
        private String unit;

        public String getArea() {
            return area;
        }

        public int getId() {
            return id;
        }

        public String getInterceptTime() {
            return interceptTime;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getProductContent() {
            return productContent;
        }

        public String getProductDetailUrl() {
            return productDetailUrl;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductName() {
            return productName;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public double getRebateMoney() {
            return rebateMoney;
        }

        public int getRiseNumber() {
            return riseNumber;
        }

        public int getSellStatus() {
            return sellStatus;
        }

        public String getSetNumber() {
            return setNumber;
        }

        public long getSpacingEndTime() {
            return spacingEndTime;
        }

        public long getSpacingStartTime() {
            return spacingStartTime;
        }

        public double getSpikePrice() {
            return spikePrice;
        }

        public int getStock() {
            return stock;
        }

        public String getUnit() {
            return unit;
        }
    }
}
