/*
 * Wraps one list of RushBuyList items. Each item holds product text, a price, counts, three time
 * values and its own ArrayList of StageList entries. RushBuyList and StageList implement
 * Serializable, so an item can be passed whole, stages included, through Java serialization.
 * SnapModelList itself does not implement Serializable, so only the items can travel that way.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SnapModelList {
    private List<RushBuyList> rushBuyList;

    public List<RushBuyList> getRushBuyList() {
        return rushBuyList;
    }

    /**
     * Item with product fields. productPrice is a double while rebateMoney and the stage prices
     * are ints, so arithmetic that mixes them widens to double. Unset ints and longs read 0.
     */
    public static class RushBuyList implements Serializable {
        private String area;
        private int id;
        private int isRemind;
        private int orderNum;
        private String productContent;
        private String productDetailUrl;
        private String productImage;
        private String productName;
        private double productPrice;
        private int rebateMoney;
        private int riseNumber;
        /**
         * startTime, spacingStartTime and spacingEndTime are three longs. The class keeps no rule
         * tying them together and computes nothing from them, so their consistency depends on the
         * supplied data.
         */
        private long spacingEndTime;
        private long spacingStartTime;
        /**
         * Declared as ArrayList rather than List, so the field's type is itself Serializable when
         * the item is serialized.
         */
        private ArrayList<StageList> stageList;
        private long startTime;
        private String unit;

        public String getArea() {
            return area;
        }

        public int getId() {
            return id;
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

        public int getRebateMoney() {
            return rebateMoney;
        }

        public int getRiseNumber() {
            return riseNumber;
        }

        public long getSpacingEndTime() {
            return spacingEndTime;
        }

        public long getSpacingStartTime() {
            return spacingStartTime;
        }

        public ArrayList<StageList> getStageList() {
            return stageList;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Stage entry of three ints: sort, stageNum and stagePrice. Nothing here orders a stage list
     * by sort, so callers get the entries in stored order.
     */
    public static class StageList implements Serializable {
        private int sort;
        private int stageNum;
        private int stagePrice;

        public int getSort() {
            return sort;
        }

        public int getStageNum() {
            return stageNum;
        }

        public int getStagePrice() {
            return stagePrice;
        }
    }
}
