/*
 * Wraps a nested response in which the order id sits at data.order.id as a String; each level
 * stays null unless filled, so reading the id needs a check at every step.
 */
package com.quanoren.app.ui.shop.model;

public class ShopBuySuccess {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
