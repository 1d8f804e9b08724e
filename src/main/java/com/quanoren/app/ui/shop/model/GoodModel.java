/*
 * Holds one shop product's data as plain mutable fields with getters and setters, and nests two
 * helper types: SpecificationsBean, whose choose list holds ChooseBean entries that each carry a
 * list of ValueBean options, and PriceContainerBean, a separate group of six price strings. No
 * accessor converts, validates or derives anything; each getter returns its field exactly as last
 * set. Any parsing of the many numeric-looking String fields, such as prices, counts and buy
 * limits, is left to the caller. Fields keep Java defaults until a setter runs: null for strings,
 * beans and lists, and 0 for ints, so readers must handle null where nothing was set.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class GoodModel {
    /**
     * An int, so an unset value and an explicit 0 both read back as 0 and cannot be told apart.
     */
    private int is_deduct;
    /**
     * Kept separately from id and from ChooseBean's own goods_id; setting one never changes the
     * others, so code that needs them to agree must set each one.
     */
    private String goods_id;

    public int getIs_deduct() {
        return is_deduct;
    }

    public void setIs_deduct(int is_deduct) {
        this.is_deduct = is_deduct;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Most fields below are Strings even where they hold numbers, such as inventory, sales_count,
     * buy_min_number and the prices. Comparing them as text gives the wrong order, for example
     * "10" sorts before "9", so parse them before doing arithmetic or comparisons.
     */
    private String access_count;
    private String add_time;
    private String brand_id;
    private String buy_max_number;
    private String buy_min_number;
    private String content_web;
    private String give_integral;
    private String home_recommended_images;
    private String id;
    private String images;
    private String inventory;
    private String inventory_unit;
    private String is_deduction_inventory;
    private String is_delete_time;
    private String is_exist_many_spec;
    private String is_home_recommended;
    /**
     * These int flags and codes default to 0 when never set; their meaning comes from whatever
     * code reads them, not from this class.
     */
    private int is_nd;
    private int is_see_money;
    private int is_shelves;
    /**
     * The min and max price strings here are separate from price and from the same-named fields in
     * PriceContainerBean. Nothing keeps the two sets in step, so a reader must pick one source
     * consistently.
     */
    private String max_original_price;
    private String max_price;
    private String min_original_price;
    private String min_price;
    private String model;
    private String nd_price;
    private String original_price;
    private String photo_count;
    private String place_origin;
    private String price;
    /**
     * Null until setPrice_container is called; holds its own copies of the price fields,
     * independent of this object's top-level ones.
     */
    private PriceContainerBean price_container;
    private String sales_count;
    private String seo_desc;
    private String seo_keywords;
    private String seo_title;
    private String simple_desc;
    /**
     * Null until set; when present it leads to option groups through getChoose().
     */
    private SpecificationsBean specifications;
    private String title;
    private String title_color;
    /**
     * type and type_title are stored independently; changing the int does not update the text.
     */
    private int type;
    private String type_title;
    private String upd_time;
    private int sales_type;
    private String video;
    /**
     * The _old fields (images_old, video_old, home_recommended_images_old) are plain strings
     * alongside images, video and home_recommended_images; no setter copies one into the other.
     */
    private String images_old;

    public int getSales_area() {
        return sales_area;
    }

    public void setSales_area(int sales_area) {
        this.sales_area = sales_area;
    }

    /**
     * Declared after its accessors, like is_uppass and goods_url below. Java resolves fields
     * regardless of where they are declared in the class body, so moving these declarations does
     * not change behaviour.
     */
    private int sales_area;

    public int getSales_type() {
        return sales_type;
    }

    public void setSales_type(int sales_type) {
        this.sales_type = sales_type;
    }

    /**
     * An int, defaulting to 0 until setIs_uppass runs.
     */
    private int is_uppass;

    public int getIs_uppass() {
        return is_uppass;
    }

    public void setIs_uppass(int is_uppass) {
        this.is_uppass = is_uppass;
    }

    private String video_old;
    private String home_recommended_images_old;
    private String place_origin_name;
    private String brand_name;
    /**
     * Display text kept apart from the numeric price strings; setting a price does not regenerate
     * this text.
     */
    private String show_field_original_price_text;
    private String show_field_price_text;

    public String getNd_price() {
        return nd_price;
    }

    public void setNd_price(String nd_price) {
        this.nd_price = nd_price;
    }

    /**
     * Returns the stored reference itself, or null, so callers should check for null before
     * calling getChoose().
     */
    public SpecificationsBean getSpecifications() {
        return specifications;
    }

    /**
     * Stores the given object by reference rather than a copy; later changes the caller makes to
     * it show through this getter.
     */
    public void setSpecifications(SpecificationsBean specifications) {
        this.specifications = specifications;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_see_money() {
        return is_see_money;
    }

    public void setIs_see_money(int is_see_money) {
        this.is_see_money = is_see_money;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_nd() {
        return is_nd;
    }

    public void setIs_nd(int is_nd) {
        this.is_nd = is_nd;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getSimple_desc() {
        return simple_desc;
    }

    public void setSimple_desc(String simple_desc) {
        this.simple_desc = simple_desc;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlace_origin() {
        return place_origin;
    }

    public void setPlace_origin(String place_origin) {
        this.place_origin = place_origin;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getInventory_unit() {
        return inventory_unit;
    }

    public void setInventory_unit(String inventory_unit) {
        this.inventory_unit = inventory_unit;
    }

    /**
     * Returned as one String exactly as stored; nothing here splits it into several image entries.
     */
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }


    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getMin_original_price() {
        return min_original_price;
    }

    public void setMin_original_price(String min_original_price) {
        this.min_original_price = min_original_price;
    }

    public String getMax_original_price() {
        return max_original_price;
    }

    public void setMax_original_price(String max_original_price) {
        this.max_original_price = max_original_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getGive_integral() {
        return give_integral;
    }

    public void setGive_integral(String give_integral) {
        this.give_integral = give_integral;
    }

    public String getBuy_min_number() {
        return buy_min_number;
    }

    public void setBuy_min_number(String buy_min_number) {
        this.buy_min_number = buy_min_number;
    }

    public String getBuy_max_number() {
        return buy_max_number;
    }

    public void setBuy_max_number(String buy_max_number) {
        this.buy_max_number = buy_max_number;
    }

    public String getIs_deduction_inventory() {
        return is_deduction_inventory;
    }

    public void setIs_deduction_inventory(String is_deduction_inventory) {
        this.is_deduction_inventory = is_deduction_inventory;
    }

    public int getIs_shelves() {
        return is_shelves;
    }

    public void setIs_shelves(int is_shelves) {
        this.is_shelves = is_shelves;
    }

    public String getIs_home_recommended() {
        return is_home_recommended;
    }

    public void setIs_home_recommended(String is_home_recommended) {
        this.is_home_recommended = is_home_recommended;
    }

    public String getContent_web() {
        return content_web;
    }

    public void setContent_web(String content_web) {
        this.content_web = content_web;
    }

    public String getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(String photo_count) {
        this.photo_count = photo_count;
    }

    public String getSales_count() {
        return sales_count;
    }

    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    public String getAccess_count() {
        return access_count;
    }

    public void setAccess_count(String access_count) {
        this.access_count = access_count;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getHome_recommended_images() {
        return home_recommended_images;
    }

    public void setHome_recommended_images(String home_recommended_images) {
        this.home_recommended_images = home_recommended_images;
    }

    public String getIs_exist_many_spec() {
        return is_exist_many_spec;
    }

    public void setIs_exist_many_spec(String is_exist_many_spec) {
        this.is_exist_many_spec = is_exist_many_spec;
    }

    public String getSeo_title() {
        return seo_title;
    }

    public void setSeo_title(String seo_title) {
        this.seo_title = seo_title;
    }

    public String getSeo_keywords() {
        return seo_keywords;
    }

    public void setSeo_keywords(String seo_keywords) {
        this.seo_keywords = seo_keywords;
    }

    public String getSeo_desc() {
        return seo_desc;
    }

    public void setSeo_desc(String seo_desc) {
        this.seo_desc = seo_desc;
    }

    public String getIs_delete_time() {
        return is_delete_time;
    }

    public void setIs_delete_time(String is_delete_time) {
        this.is_delete_time = is_delete_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpd_time() {
        return upd_time;
    }

    public void setUpd_time(String upd_time) {
        this.upd_time = upd_time;
    }

    /**
     * Returns the stored nested bean or null; its prices may differ from getPrice() and the other
     * top-level price getters.
     */
    public PriceContainerBean getPrice_container() {
        return price_container;
    }

    public void setPrice_container(PriceContainerBean price_container) {
        this.price_container = price_container;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    /**
     * Declared after its getter and setter; defaults to null.
     */
    private String goods_url;

    public String getImages_old() {
        return images_old;
    }

    public void setImages_old(String images_old) {
        this.images_old = images_old;
    }

    public String getVideo_old() {
        return video_old;
    }

    public void setVideo_old(String video_old) {
        this.video_old = video_old;
    }

    public String getHome_recommended_images_old() {
        return home_recommended_images_old;
    }

    public void setHome_recommended_images_old(String home_recommended_images_old) {
        this.home_recommended_images_old = home_recommended_images_old;
    }

    public String getPlace_origin_name() {
        return place_origin_name;
    }

    public void setPlace_origin_name(String place_origin_name) {
        this.place_origin_name = place_origin_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getShow_field_original_price_text() {
        return show_field_original_price_text;
    }

    public void setShow_field_original_price_text(String show_field_original_price_text) {
        this.show_field_original_price_text = show_field_original_price_text;
    }

    public String getShow_field_price_text() {
        return show_field_price_text;
    }

    public void setShow_field_price_text(String show_field_price_text) {
        this.show_field_price_text = show_field_price_text;
    }


    /**
     * Static nested type, so it holds no reference to an outer GoodModel and can be created on its
     * own.
     */
    public static class SpecificationsBean {
        /**
         * Null until setChoose runs; an empty list and a null list are different states for any
         * caller that iterates.
         */
        private List<ChooseBean> choose;

        public List<ChooseBean> getChoose() {
            return choose;
        }

        /**
         * Keeps the caller's list instance, so adding to or removing from that list later changes
         * what getChoose() returns.
         */
        public void setChoose(List<ChooseBean> choose) {
            this.choose = choose;
        }

        /**
         * One option group; its goods_id is stored independently of the owning GoodModel's ids.
         */
        public static class ChooseBean {
            private String add_time;
            private String goods_id;
            private String id;
            private String name;
            /**
             * Null until setValue runs; each element is one selectable option within this group.
             */
            private List<ValueBean> value;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            public void setValue(List<ValueBean> value) {
                this.value = value;
            }

            /**
             * A single option entry with a name, an images string and an int status.
             */
            public static class ValueBean {
                private String images;
                private String name;
                /**
                 * Defaults to 0 when never set.
                 */
                private int status;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImages() {
                    return images;
                }

                public void setImages(String images) {
                    this.images = images;
                }
            }
        }
    }

    /**
     * Six price strings with the same names as fields on GoodModel; writing one here leaves the
     * outer object unchanged, and the reverse also holds.
     */
    public static class PriceContainerBean {
        /**
         * A String, so callers must parse it before comparing it against min_price or max_price.
         */
        private String price;
        private String min_price;
        private String max_price;
        private String original_price;
        private String min_original_price;
        private String max_original_price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getMin_original_price() {
            return min_original_price;
        }

        public void setMin_original_price(String min_original_price) {
            this.min_original_price = min_original_price;
        }

        public String getMax_original_price() {
            return max_original_price;
        }

        public void setMax_original_price(String max_original_price) {
            this.max_original_price = max_original_price;
        }
    }
}
