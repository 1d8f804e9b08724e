/*
 * Read-only health order detail decoded from the server's JSON. It covers the order, the insured
 * person (for_ fields), product and province, status, a date range given by stime and etime, and a
 * nested bank account. Every code field comes with a text partner where one exists, so screens
 * show the server's wording instead of mapping codes themselves.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

public class HealthOrderDetail {
    private String address;
    /**
     * amount and total stay strings, so they are shown exactly as sent and nothing is computed
     * from them.
     */
    private String amount;
    private String briefimg;
    /**
     * checkway is an int with no text partner, unlike status and for_usertype.
     */
    private int checkway;
    private String create_time;
    private String etime;
    private String for_idcard;
    private String for_phone;
    private String for_user;
    /**
     * for_usertype is the code and for_usertype_name its text.
     */
    private int for_usertype;
    private String for_usertype_name;
    private String iconimg;
    private String id_card;
    /**
     * is_back, is_daoqi and is_show_keep are ints. A key missing from the reply leaves 0, the same
     * as a sent 0.
     */
    private int is_back;
    private int is_daoqi;
    private int is_show_keep;
    private String order_id;
    /**
     * paybank is null when the reply has no paybank object, so check it before reading the
     * account.
     */
    private PaybankBean paybank;
    private int product_type;
    /**
     * province_code is a long, with province_code_name as its shown text.
     */
    private long province_code;
    private String province_code_name;
    /**
     * status is 0 when absent; status_name carries the text to show.
     */
    private int status;
    private String status_name;
    private String stime;
    private String title;
    private String title_txt;
    private String total;
    private String user_name;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getBriefimg() {
        return briefimg;
    }

    public int getCheckway() {
        return checkway;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEtime() {
        return etime;
    }

    public String getFor_idcard() {
        return for_idcard;
    }

    public String getFor_phone() {
        return for_phone;
    }

    public String getFor_user() {
        return for_user;
    }

    public int getFor_usertype() {
        return for_usertype;
    }

    public String getFor_usertype_name() {
        return for_usertype_name;
    }

    public String getIconimg() {
        return iconimg;
    }

    public String getId_card() {
        return id_card;
    }

    public int getIs_back() {
        return is_back;
    }

    public int getIs_daoqi() {
        return is_daoqi;
    }

    public int getIs_show_keep() {
        return is_show_keep;
    }

    public String getOrder_id() {
        return order_id;
    }

    public PaybankBean getPaybank() {
        return paybank;
    }

    public int getProduct_type() {
        return product_type;
    }

    public long getProvince_code() {
        return province_code;
    }

    public String getProvince_code_name() {
        return province_code_name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getStime() {
        return stime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_txt() {
        return title_txt;
    }

    public String getTotal() {
        return total;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * The bank account attached to the order. Each of its three strings is null when the reply
     * leaves it out.
     */
    public static class PaybankBean {
        private String account;
        private String bank_name;
        private String bank_number;

        public String getAccount() {
            return account;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_number() {
            return bank_number;
        }
    }
}
