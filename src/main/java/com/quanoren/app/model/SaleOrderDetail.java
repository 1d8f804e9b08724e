/*
 * Wraps a single OrdersEntity describing one order: id, buyer name and phone, receiving address,
 * prices as strings, rebate amounts and order amount as ints, status and product type, and two
 * long time differences. It also has two product fields, a SnapModelList.RushBuyList and a nested
 * SpikeProductsEntityBean. The outer wrapper is not Serializable, while OrdersEntity and its
 * nested bean are. Serializing an entity with a non-null rushBuyProductsEntity also requires
 * SnapModelList.RushBuyList to be Serializable.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class SaleOrderDetail {
    private OrdersEntity spikeBuyOrdersEntity;

    public OrdersEntity getSpikeBuyOrdersEntity() {
        return spikeBuyOrdersEntity;
    }

    public static class OrdersEntity implements Serializable {
        /**
         * difference and timeDifference are longs and read 0 when unset.
         */
        private long difference;
        private String discountPrice;
        private int id;
        private String name;
        private int onUnderLine;
        private int orderAmount;
        private String phoneNumber;
        /**
         * Either product field may be null independently, and this class enforces no link between
         * productType and which one is set.
         */
        private int productType;
        private String reallyPrice;
        /**
         * rebateMoney and totalRebateMoney are ints while the prices are strings, so sums that mix
         * them need conversion.
         */
        private int rebateMoney;
        private String receivingAddress;
        private SnapModelList.RushBuyList rushBuyProductsEntity;
        private SpikeProductsEntityBean spikeProductsEntity;
        private int status;
        private long timeDifference;
        private String totalPrice;
        private int totalRebateMoney;

        public long getDifference() {
            return difference;
        }

        public String getDiscountPrice() {
            return discountPrice;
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

        public int getOrderAmount() {
            return orderAmount;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public int getProductType() {
            return productType;
        }

        public String getReallyPrice() {
            return reallyPrice;
        }

        public int getRebateMoney() {
            return rebateMoney;
        }

        public String getReceivingAddress() {
            return receivingAddress;
        }

        public SnapModelList.RushBuyList getRushBuyProductsEntity() {
            return rushBuyProductsEntity;
        }

        public SpikeProductsEntityBean getSpikeProductsEntity() {
            return spikeProductsEntity;
        }

        public int getStatus() {
            return status;
        }

        public long getTimeDifference() {
            return timeDifference;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getTotalRebateMoney() {
            return totalRebateMoney;
        }

        /**
         * Product summary with area, image, name and the two prices, all strings.
         */
        public static class SpikeProductsEntityBean implements Serializable {
            private String area;
            private String productImage;
            private String productName;
            private String productPrice;
            private String spikePrice;

            public String getArea() {
                return area;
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

            public String getSpikePrice() {
                return spikePrice;
            }
        }
    }
}
