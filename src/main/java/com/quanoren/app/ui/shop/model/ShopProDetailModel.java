/*
 * Holds a product's detail, read through data.goods: price fields, stock, purchase limits, int
 * flags, photos, a video, text content and a tree of choosable specifications. The tree runs from
 * specifications to a list of ChooseBean groups, each with a name and a list of ValueBean options.
 * All fields are read-only except ValueBean's status. Its setter lets callers change it after
 * loading, so it is the one value here that can hold state written on the client rather than what
 * was loaded.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class ShopProDetailModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String access_count;
            private String brand_name;
            /**
             * Purchase limits and stock are strings, so comparing a chosen quantity with them
             * needs a numeric parse, and a null or blank value fails that parse.
             */
            private String buy_max_number;
            private String buy_min_number;
            private String comments_count;
            private String content_web;
            private String factory;
            private String home_recommended_images;
            private String id;
            private String inventory;
            private String inventory_unit;
            /**
             * These int flags read 0 both when the value was 0 and when it was never set.
             */
            private int is_deduct;
            private int is_favor;
            private int is_nd;
            /**
             * nd_price is kept apart from price and original_price, and nothing in this class
             * chooses between them, so that choice falls to the caller.
             */
            private String nd_price;
            private String original_price;
            private List<PhotoBean> photo;
            private String place_origin_name;
            private String price;
            private String regnumber;
            private int sales_area;
            private String sales_count;
            private int sales_type;
            private String simple_desc;
            /**
             * Null when no specification was loaded; callers walking specifications, then choose,
             * then value must check each level, because any of them may be null.
             */
            private SpecificationsBean specifications;
            private String take_care;
            private String title;
            private int type;
            private String video;

            public String getAccess_count() {
                return access_count;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getBuy_max_number() {
                return buy_max_number;
            }

            public String getBuy_min_number() {
                return buy_min_number;
            }

            public String getComments_count() {
                return comments_count;
            }

            public String getContent_web() {
                return content_web;
            }

            public String getFactory() {
                return factory;
            }

            public String getHome_recommended_images() {
                return home_recommended_images;
            }

            public String getId() {
                return id;
            }

            public String getInventory() {
                return inventory;
            }

            public String getInventory_unit() {
                return inventory_unit;
            }

            public int getIs_deduct() {
                return is_deduct;
            }

            public int getIs_favor() {
                return is_favor;
            }

            public int getIs_nd() {
                return is_nd;
            }

            public String getNd_price() {
                return nd_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public List<PhotoBean> getPhoto() {
                return photo;
            }

            public String getPlace_origin_name() {
                return place_origin_name;
            }

            public String getPrice() {
                return price;
            }

            public String getRegnumber() {
                return regnumber;
            }

            public int getSales_area() {
                return sales_area;
            }

            public String getSales_count() {
                return sales_count;
            }

            public int getSales_type() {
                return sales_type;
            }

            public String getSimple_desc() {
                return simple_desc;
            }

            public SpecificationsBean getSpecifications() {
                return specifications;
            }

            public String getTake_care() {
                return take_care;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getVideo() {
                return video;
            }

            public static class SpecificationsBean {
                private List<ChooseBean> choose;

                public List<ChooseBean> getChoose() {
                    return choose;
                }

                /**
                 * One spec group, whose name labels the group and whose value list holds the
                 * options within it.
                 */
                public static class ChooseBean {
                    private String name;
                    private List<ValueBean> value;

                    public String getName() {
                        return name;
                    }

                    public List<ValueBean> getValue() {
                        return value;
                    }

                    public static class ValueBean {
                        private String images;
                        private String name;
                        /**
                         * The only settable field in the file; setStatus writes it in place, so
                         * every holder of the same ValueBean sees the change.
                         */
                        private int status;

                        public String getImages() {
                            return images;
                        }

                        public String getName() {
                            return name;
                        }

                        public int getStatus() {
                            return status;
                        }

                        public void setStatus(int status) {
                            this.status = status;
                        }
                    }
                }
            }

            /**
             * Wraps one image string per photo; the photo list that holds these entries may be
             * null when no photos were set.
             */
            public static class PhotoBean {
                private String images;

                public String getImages() {
                    return images;
                }
            }
        }
    }
}
