/*
 * Holds an int flag and a list of QuoList rows, each made of a creation time and four price
 * strings. All of it is Serializable and is exchanged only through getters and setters.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuotationUrl implements Serializable {
    private int is_have;
    /**
     * Starts as null, so callers should check it before iterating. The getter hands out this same
     * list, not a copy.
     */
    private ArrayList<QuoList> list;

    public int getIs_have() {
        return is_have;
    }

    public void setIs_have(int is_have) {
        this.is_have = is_have;
    }

    public ArrayList<QuoList> getList() {
        return list;
    }

    public void setList(ArrayList<QuoList> list) {
        this.list = list;
    }

    /**
     * Non-static, so instances need an enclosing QuotationUrl and are serialized together with it.
     * Every price stays text that callers must parse.
     */
    public class QuoList implements Serializable {
        private String create_time;
        private String current_price;
        private String price_10;
        private String price_12;
        private String price_15;

        public String getPrice_10() {
            return price_10;
        }

        public void setPrice_10(String price_10) {
            this.price_10 = price_10;
        }

        public String getPrice_12() {
            return price_12;
        }

        public void setPrice_12(String price_12) {
            this.price_12 = price_12;
        }

        public String getPrice_15() {
            return price_15;
        }

        public void setPrice_15(String price_15) {
            this.price_15 = price_15;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
