/*
 * Describes one order in full: buyer name, id card and mobile, address, dorp quantities and
 * prices, payment amount, status, product title and image, and the bank account in a nested
 * PaybankBean. Both the outer and nested classes are Serializable, so the whole object, bank
 * details included, can go through Java serialization. PaybankBean must stay Serializable, or
 * serializing an order with a non-null paybank throws NotSerializableException.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class PriceTwoOrderDetail implements Serializable {
    private String address;
    private String amount;
    private String bankcard;
    private String create_time;
    private String days;
    private String dorp_avg;
    private String dorp_num;
    private String dorp_price;
    private String dorp_unit;
    private String id_card;
    private int is_open_pay;
    /**
     * is_open_pay, number_ps and status are ints that read 0 when absent, so 0 cannot be told
     * apart from unset.
     */
    private String mobile;
    private int number_ps;
    private String order_id;
    /**
     * pay_money is a double, while amount and the dorp prices are strings, so money comes in two
     * representations. Binary floating point stores most decimal fractions approximately; for
     * example, 0.1 is not exact.
     */
    private double pay_money;
    private PaybankBean paybank;
    private String pro_title;
    private String propic_url;
    private String rebate;
    private String s_time;
    private int status;
    private String status_name;
    private String title;
    private String title_txt;
    private String user_name;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDays() {
        return days;
    }

    public String getDorp_avg() {
        return dorp_avg;
    }

    public String getDorp_num() {
        return dorp_num;
    }

    public String getDorp_price() {
        return dorp_price;
    }

    public String getDorp_unit() {
        return dorp_unit;
    }

    public String getId_card() {
        return id_card;
    }

    public int getIs_open_pay() {
        return is_open_pay;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNumber_ps() {
        return number_ps;
    }

    public String getOrder_id() {
        return order_id;
    }

    public double getPay_money() {
        return pay_money;
    }

    public PaybankBean getPaybank() {
        return paybank;
    }

    public String getPro_title() {
        return pro_title;
    }

    public String getPropic_url() {
        return propic_url;
    }

    public String getRebate() {
        return rebate;
    }

    public String getS_time() {
        return s_time;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_txt() {
        return title_txt;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Nested bank record holding account, bank name and bank number, all read-only strings.
     */
    public static class PaybankBean implements Serializable {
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
