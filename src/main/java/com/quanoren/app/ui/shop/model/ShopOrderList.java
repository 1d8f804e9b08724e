/*
 * Holds a list of orders in summary form, nested as data.data: the outer wrapper holds a DataBeanX
 * whose own data field is the list. Each order carries its number, status, total, payment options
 * and line items with spec pairs, all read-only through getters. The types mirror those in
 * ShopOrderDetail but are separate classes with fewer item fields, and the payment option type is
 * borrowed from ShopSubOrder.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopOrderList {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Reaching an order takes getData().getData().get(i), and either level may be null when
         * unset.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String add_time;
            /**
             * Held as a string while status is an int; the two are read separately and nothing in
             * this class relates them.
             */
            private String as_status;
            private String describe;
            private String id;
            private int is_nd;
            private List<ItemsBean> items;
            private String order_no;
            private List<ShopSubOrder.DataBean.PaymentListBean> payment_list;
            private int status;
            private String status_name;
            private String total_price;

            public String getAdd_time() {
                return add_time;
            }

            public String getAs_status() {
                return as_status;
            }

            public String getDescribe() {
                return describe;
            }

            public String getId() {
                return id;
            }

            public int getIs_nd() {
                return is_nd;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public String getOrder_no() {
                return order_no;
            }

            public List<ShopSubOrder.DataBean.PaymentListBean> getPayment_list() {
                return payment_list;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getTotal_price() {
                return total_price;
            }

            /**
             * Lacks the deduct_money and shop_id fields of ShopOrderDetail's ItemsBean, so code
             * shared between the list and the detail cannot treat the two as one type.
             */
            public static class ItemsBean {
                private String buy_number;
                private String deduct_rule;
                private String images;
                private String original_price;
                private String price;
                private String shopname;
                private List<SpecBean> spec;
                private String title;

                public String getBuy_number() {
                    return buy_number;
                }

                public String getDeduct_rule() {
                    return deduct_rule;
                }

                public String getImages() {
                    return images;
                }

                public String getOriginal_price() {
                    return original_price;
                }

                public String getPrice() {
                    return price;
                }

                public String getShopname() {
                    return shopname;
                }

                public List<SpecBean> getSpec() {
                    return spec;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * Duplicates the spec pair types in ShopOrderDetail and ShopSubOrder, but each is
                 * its own class, so a change to one does not reach the others.
                 */
                public static class SpecBean {
                    private String type;
                    private String value;

                    public String getType() {
                        return type;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
