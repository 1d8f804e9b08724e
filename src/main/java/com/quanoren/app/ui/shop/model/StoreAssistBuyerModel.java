/*
 * Holds a result in four parts under data: cart lines, order info, payment info and shop info,
 * with every field read-only. The order id sits four levels deep and is read as
 * getData().getOrder_info().getData().getOrder().getId(). Any level on that path may be null.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class StoreAssistBuyerModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<CartInfoBean> cart_info;
        private OrderInfoBean order_info;
        private Payment_infoBean payment_info;
        private ShopInfoBean shop_info;

        public List<CartInfoBean> getCart_info() {
            return cart_info;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public Payment_infoBean getPayment_info() {
            return payment_info;
        }

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        /**
         * Here spec is a single string per cart line, not a list of type and value pairs as in the
         * other models.
         */
        public static class CartInfoBean {
            private String images;
            private String price;
            private String spec;
            private String stock;
            private String title;

            public String getImages() {
                return images;
            }

            public String getPrice() {
                return price;
            }

            public String getSpec() {
                return spec;
            }

            public String getStock() {
                return stock;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Wraps the order in two further layers, data and then order, and carries only the order's
         * id.
         */
        public static class OrderInfoBean {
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

        public static class ShopInfoBean {
            private String address;
            /**
             * The shop id is an int, while the payment and order ids are strings.
             */
            private int id;
            private String shopname;

            public String getAddress() {
                return address;
            }

            public int getId() {
                return id;
            }

            public String getShopname() {
                return shopname;
            }
        }

        public static class Payment_infoBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
