/*
 * Groups quotation data under one date string: an int flag, a list of ListItem price rows, and a
 * list of OlistItem rows that each carry a user name. Every type here is Serializable. Every value
 * except the int fields is text, so nothing in these classes parses or compares prices. The two
 * lists are independent, and nothing links an OlistItem to a ListItem.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The runtime derives the serial version id from the class shape, so adding, removing or retyping
 * a field changes the id and older serialized forms stop matching.
 */
public class QuotationOrder implements Serializable {
    private String date;
    /**
     * A primitive int, so an unset value reads as 0. The class gives no meaning to any particular
     * value.
     */
    private int is_have;
    private ArrayList<ListItem> list;
    private ArrayList<OlistItem> olist;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIs_have() {
        return is_have;
    }

    public void setIs_have(int is_have) {
        this.is_have = is_have;
    }

    public ArrayList<ListItem> getList() {
        return list;
    }

    public void setList(ArrayList<ListItem> list) {
        this.list = list;
    }

    public ArrayList<OlistItem> getOlist() {
        return olist;
    }

    public void setOlist(ArrayList<OlistItem> olist) {
        this.olist = olist;
    }

    /**
     * Not static, so each item keeps a reference to its enclosing QuotationOrder. Because that
     * class is Serializable too, serializing an item also writes the order it was created from.
     */
    public class ListItem implements Serializable {
        private String create_time;
        private String aveprice;
        private String current_price;
        /**
         * A plain int with no range check, unlike the price fields around it, which are strings.
         */
        private int updown;
        private String avg2;
        private String avg3;

        public String getAvg2() {
            return avg2;
        }

        public void setAvg2(String avg2) {
            this.avg2 = avg2;
        }

        public String getAvg3() {
            return avg3;
        }

        public void setAvg3(String avg3) {
            this.avg3 = avg3;
        }

        public String getAveprice() {
            return aveprice;
        }

        public void setAveprice(String aveprice) {
            this.aveprice = aveprice;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public int getUpdown() {
            return updown;
        }

        public void setUpdown(int updown) {
            this.updown = updown;
        }
    }

    /**
     * Also an inner class tied to an enclosing order. Its diff and price_d values are stored text,
     * not computed from avevalue or any ListItem.
     */
    public class OlistItem implements Serializable{
        private String avevalue;
        private String diff;
        private String price_d;
        private String uname;
        public String getAvevalue() {
            return avevalue;
        }

        public void setAvevalue(String avevalue) {
            this.avevalue = avevalue;
        }

        public String getDiff() {
            return diff;
        }

        public void setDiff(String diff) {
            this.diff = diff;
        }

        public String getPrice_d() {
            return price_d;
        }

        public void setPrice_d(String price_d) {
            this.price_d = price_d;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
