/*
 * Read-only detail of one order, split into two nested beans: one with three bank and company
 * strings, the other with the order's own fields. The outer getters return the nested instances
 * themselves. Nothing in the class creates those instances, so callers should check each one for
 * null. All money amounts and times are strings, while pay_status and status are ints, with a
 * separate status_name string alongside.
 */
package com.quanoren.app.model;

public class JgbzOrderDetailModel {
    /**
     * No constructor or setter assigns this, so it stays null unless reflection fills it; the same
     * holds for order_info.
     */
    private Off_infoBean off_info;
    private Order_infoBean order_info;

    public Off_infoBean getOff_info() {
        return off_info;
    }

    public Order_infoBean getOrder_info() {
        return order_info;
    }

    /**
     * A static nested class, so it can be built without an outer instance.
     */
    public static class Off_infoBean {
        private String bank;
        private String card_number;
        private String company;

        public String getBank() {
            return bank;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getCompany() {
            return company;
        }
    }

    /**
     * Flat order fields; prices, totals and times are text, so their format is whatever was stored
     * and any sum needs parsing.
     */
    public static class Order_infoBean {
        private String bankname;
        private String banknum;
        private String ctime;
        private String idcode;
        private String js_price;
        private String mu;
        private String odnumber;
        /**
         * Held apart from status; the two ints are independent and nothing here links them.
         */
        private int pay_status;
        private String pf_money;
        private String phone;
        private String plant_area;
        private String price;
        private String put_money;
        private String redmoney;
        /**
         * Numeric status, with status_name holding a text form that is set separately; nothing in
         * this class keeps the two in step.
         */
        private int status;
        private String status_name;
        private String total;
        private String uetime;
        private String uname;
        private String ustime;

        public String getBankname() {
            return bankname;
        }

        public String getBanknum() {
            return banknum;
        }

        public String getCtime() {
            return ctime;
        }

        public String getIdcode() {
            return idcode;
        }

        public String getJs_price() {
            return js_price;
        }

        public String getMu() {
            return mu;
        }

        public String getOdnumber() {
            return odnumber;
        }

        public int getPay_status() {
            return pay_status;
        }

        public String getPf_money() {
            return pf_money;
        }

        public String getPhone() {
            return phone;
        }

        public String getPlant_area() {
            return plant_area;
        }

        public String getPrice() {
            return price;
        }

        public String getPut_money() {
            return put_money;
        }

        public String getRedmoney() {
            return redmoney;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getTotal() {
            return total;
        }

        public String getUetime() {
            return uetime;
        }

        public String getUname() {
            return uname;
        }

        public String getUstime() {
            return ustime;
        }
    }
}
