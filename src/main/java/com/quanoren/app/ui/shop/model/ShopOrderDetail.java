/*
 * Holds one order's full record as read-only data: the wrapper's data field holds the order with
 * its times, prices, delivery details, line items and payment options. Each line item carries its
 * own spec pairs. Nothing in this file assigns a field, so every value comes from whatever fills
 * the object field by field, and the getters only hand it back. The payment options reuse
 * ShopSubOrder's PaymentListBean type, which ties this model to the shape of that file.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopOrderDetail {
    /**
     * Stays null until the object is filled, so callers that chain getData() into DataBean getters
     * must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The times are kept as raw strings, so any formatting or comparison has to parse them
         * where they are used.
         */
        private String add_time;
        private int balance_flag;
        private String cancel_time;
        private String close_time;
        private String collect_time;
        private String confirm_time;
        private String delivery_time;
        private String express_name;
        private String express_number;
        private String id;
        /**
         * The int fields default to 0 when they are never set, so a missing value cannot be told
         * apart from an explicit 0.
         */
        private int invoice_status;
        private int is_nd;
        private List<ItemsBean> items;
        private String order_no;
        /**
         * Amounts are strings rather than numbers, so arithmetic on them needs parsing, and a null
         * or blank value fails a numeric parse.
         */
        private String pay_price;
        private String pay_status_name;
        private String pay_time;
        /**
         * Shares its element type with ShopSubOrder and ShopOrderList, so a change to
         * PaymentListBean changes all three models.
         */
        private List<ShopSubOrder.DataBean.PaymentListBean> payment_list;
        private String payment_name;
        private String preferential_price;
        private String price;
        private String receive_address;
        private String receive_name;
        private String receive_tel;
        private int status;
        private String status_name;
        private String total_price;
        private String user_note;
        private int yiyuan_deduct;

        public String getAdd_time() {
            return add_time;
        }

        public int getBalance_flag() {
            return balance_flag;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getCollect_time() {
            return collect_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getExpress_number() {
            return express_number;
        }

        public String getId() {
            return id;
        }

        public int getInvoice_status() {
            return invoice_status;
        }

        public int getIs_nd() {
            return is_nd;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this order's data;
         * it is null when no items were set.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getPay_status_name() {
            return pay_status_name;
        }

        public String getPay_time() {
            return pay_time;
        }

        public List<ShopSubOrder.DataBean.PaymentListBean> getPayment_list() {
            return payment_list;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public String getPreferential_price() {
            return preferential_price;
        }

        public String getPrice() {
            return price;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public String getReceive_tel() {
            return receive_tel;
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

        public String getUser_note() {
            return user_note;
        }

        public int getYiyuan_deduct() {
            return yiyuan_deduct;
        }

        /**
         * A separate type from ShopOrderList's ItemsBean, with deduct_money and shop_id added, so
         * neither can be passed where the other is expected.
         */
        public static class ItemsBean {
            private String buy_number;
            private String deduct_money;
            private String deduct_rule;
            private String images;
            private String original_price;
            private String price;
            private String shop_id;
            private String shopname;
            private List<SpecBean> spec;
            private String title;

            public String getBuy_number() {
                return buy_number;
            }

            public String getDeduct_money() {
                return deduct_money;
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

            public String getShop_id() {
                return shop_id;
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
             * Each entry pairs a spec type with its value; an item's spec list may be empty or
             * null.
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
