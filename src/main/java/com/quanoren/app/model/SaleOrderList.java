/*
 * Carries a list of EntityList order rows. Each row has a creation time string, id, amount, order
 * number, product type, status and two nested product summaries. RushBuyProductsEntityBean holds
 * image, name and price; SpikeProductsEntityBean holds those plus spikePrice. None of these
 * classes is Serializable, unlike the similarly named types in SaleOrderDetail.
 */
package com.quanoren.app.model;

import java.util.List;

public class SaleOrderList {
    /**
     * getSpikeBuyOrdersEntityList returns the stored List itself, or null when unset, so an empty
     * list and a missing one are different cases.
     */
    private List<EntityList> spikeBuyOrdersEntityList;

    public List<EntityList> getSpikeBuyOrdersEntityList() {
        return spikeBuyOrdersEntityList;
    }

    public static class EntityList {
        private String createdAtStr;
        private int id;
        /**
         * orderAmount is a String here, whereas SaleOrderDetail.OrdersEntity keeps orderAmount as
         * an int.
         */
        private String orderAmount;
        private String orderNumber;
        private int productType;
        private RushBuyProductsEntityBean rushBuyProductsEntity;
        private SpikeProductsEntityBean spikeProductsEntity;
        private int status;

        public String getCreatedAtStr() {
            return createdAtStr;
        }

        public int getId() {
            return id;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getProductType() {
            return productType;
        }

        public RushBuyProductsEntityBean getRushBuyProductsEntity() {
            return rushBuyProductsEntity;
        }

        public SpikeProductsEntityBean getSpikeProductsEntity() {
            return spikeProductsEntity;
        }

        public int getStatus() {
            return status;
        }

        public static class RushBuyProductsEntityBean {
            private String productImage;
            private String productName;
            private String productPrice;

            public String getProductImage() {
                return productImage;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductPrice() {
                return productPrice;
            }
        }

        /**
         * Has the same fields as SaleOrderDetail.OrdersEntity.SpikeProductsEntityBean minus area,
         * but the two are separate classes and not interchangeable.
         */
        public static class SpikeProductsEntityBean {
            private String productImage;
            private String productName;
            private String productPrice;
            private String spikePrice;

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
