/*
 * Holds what an order submission needs: data carries a base block with totals and the delivery
 * address, the goods grouped by shop, and the list of payment options. Most fields are read-only,
 * but a payment option's select and a good's stock and packet have setters, so those values can be
 * changed on the loaded object. PaymentListBean is also the payment option type used by
 * ShopOrderDetail and ShopOrderList.
 */
package com.quanoren.app.ui.shop.model;

import com.quanoren.app.model.ReckPacketPostModel;

import java.util.List;

public class ShopSubOrder {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BaseBean base;
        private List<GoodsListBean> goods_list;
        private List<PaymentListBean> payment_list;

        public BaseBean getBase() {
            return base;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public List<PaymentListBean> getPayment_list() {
            return payment_list;
        }

        public static class BaseBean {
            /**
             * The totals are strings, and nothing here derives one from another, so actual_price
             * is read as given rather than computed from the goods.
             */
            private String actual_price;
            /**
             * Null when no address was loaded, so callers must handle that case before reading any
             * address line.
             */
            private AddressBean address;
            private String nd_total_price;
            private String total_price;

            public String getActual_price() {
                return actual_price;
            }

            public AddressBean getAddress() {
                return address;
            }

            public String getNd_total_price() {
                return nd_total_price;
            }

            public String getTotal_price() {
                return total_price;
            }

            public static class AddressBean {
                private String address;
                private String address_id;
                private String city;
                private String county;
                private String name;
                private String province;
                private String tel;

                public String getAddress() {
                    return address;
                }

                public String getAddress_id() {
                    return address_id;
                }

                public String getCity() {
                    return city;
                }

                public String getCounty() {
                    return county;
                }

                public String getName() {
                    return name;
                }

                public String getProvince() {
                    return province;
                }

                public String getTel() {
                    return tel;
                }
            }
        }

        /**
         * Shared with two other models, so adding, renaming or retyping a field here changes what
         * all three read.
         */
        public static class PaymentListBean {
            private String id;
            private String logo;
            private String name;
            private String payment;
            /**
             * An int rather than a boolean, and setSelect accepts any int; nothing in this class
             * limits how many options hold a nonzero value.
             */
            private int select;

            public String getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getPayment() {
                return payment;
            }

            public int getSelect() {
                return select;
            }

            public void setSelect(int select) {
                this.select = select;
            }
        }

        /**
         * Groups the goods by shop: one entry per shop, holding the shop's id, its name and its
         * goods list.
         */
        public static class GoodsListBean {
            private List<GoodListBean> good_list;
            private String shop_id;
            private String shop_name;

            public List<GoodListBean> getGood_list() {
                return good_list;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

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

            public static class GoodListBean {
                private String buy_max_number;
                private String buy_min_number;
                private String goods_id;
                private String id;
                private String images;
                /**
                 * inventory is an int while stock is a string; the two are held apart, and nothing
                 * here checks stock against inventory.
                 */
                private int inventory;
                private String inventory_unit;
                private int is_activity_yiyuan;
                private int is_deduct;
                private int is_nd;
                private String nd_price;
                /**
                 * Typed by ReckPacketPostModel and settable, so it can be attached to a good after
                 * loading.
                 */
                private ReckPacketPostModel packet;
                /**
                 * A double here, while the other models keep prices as strings, so arithmetic on
                 * this price needs no parsing.
                 */
                private double price;
                /**
                 * The qualified name resolves to the same SpecBean declared just above inside
                 * GoodsListBean.
                 */
                private List<DataBean.GoodsListBean.SpecBean> spec;
                private String stock;
                private String title;

                public String getBuy_max_number() {
                    return buy_max_number;
                }

                public String getBuy_min_number() {
                    return buy_min_number;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getId() {
                    return id;
                }

                public String getImages() {
                    return images;
                }

                public int getInventory() {
                    return inventory;
                }

                public String getInventory_unit() {
                    return inventory_unit;
                }

                public int getIs_activity_yiyuan() {
                    return is_activity_yiyuan;
                }

                public int getIs_deduct() {
                    return is_deduct;
                }

                public int getIs_nd() {
                    return is_nd;
                }

                public String getNd_price() {
                    return nd_price;
                }

                public ReckPacketPostModel getPacket() {
                    return packet;
                }

                public void setPacket(ReckPacketPostModel packet) {
                    this.packet = packet;
                }

                public double getPrice() {
                    return price;
                }

                public List<DataBean.GoodsListBean.SpecBean> getSpec() {
                    return spec;
                }

                public String getStock() {
                    return stock;
                }

                /**
                 * Writes the stock in place, so a changed quantity is kept on this object and read
                 * back through getStock.
                 */
                public void setStock(String stock) {
                    this.stock = stock;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
