/*
 * Describes one loan product: its bank, highest amount, limit, service, description, introduction,
 * image and name, plus an is_loan pair of code and message. The outer class and both nested beans
 * are Serializable, so the whole record can be serialized together.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class CapitalHelpItemModel implements Serializable {
    private Bank_idBean bank_id;
    private String highest_amount;
    /**
     * The int id and the String product_id are separate fields, and no code here links one to the
     * other.
     */
    private int id;
    private Is_loanBean is_loan;
    private String loan_limit;
    private String pro_server;
    private String product_describe;
    private String product_id;
    private String product_image;
    private String product_introduce;
    private String product_name;

    public Bank_idBean getBank_id() {
        return bank_id;
    }

    public String getHighest_amount() {
        return highest_amount;
    }

    public int getId() {
        return id;
    }

    public Is_loanBean getIs_loan() {
        return is_loan;
    }

    public String getLoan_limit() {
        return loan_limit;
    }

    public String getPro_server() {
        return pro_server;
    }

    public String getProduct_describe() {
        return product_describe;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getProduct_introduce() {
        return product_introduce;
    }

    public String getProduct_name() {
        return product_name;
    }

    public static class Bank_idBean implements Serializable {
        private String bank_name;
        private String customer_phone;

        public String getBank_name() {
            return bank_name;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }
    }

    /**
     * Pairs an int code with a message; nothing here gives the code values a meaning.
     */
    public static class Is_loanBean implements Serializable {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
