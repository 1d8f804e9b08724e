/*
 * Read-only order list row; money and rate values are strings, while pay_status and status are
 * separate int codes.
 */
package com.quanoren.app.model;

public class OrderYGListModel {
    private String created_at;
    private String image_url;
    private String name;
    private String o_water;
    private String pay_amount;
    /**
     * Independent of status; nothing here ties the two codes together.
     */
    private int pay_status;
    private String price;
    /**
     * Text, so any calculation needs parsing and a null check first; the same holds for price and
     * pay_amount.
     */
    private String rate;
    private int status;
    private String tb_user_name;
    private String tb_user_phone;

    public String getCreated_at() {
        return created_at;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getO_water() {
        return o_water;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }

    public int getStatus() {
        return status;
    }

    public String getTb_user_name() {
        return tb_user_name;
    }

    public String getTb_user_phone() {
        return tb_user_phone;
    }
}
