/*
 * Read-only order record decoded from JSON: buyer, product, quantity, money and state. Numbers
 * that are only shown stay strings. Codes come as ints, each with a _txt text to show instead of
 * mapping the code.
 */
package com.quanoren.app.ui.home.golden_seed.model;

public class GloderSeedOrderModel {
    private String area;
    private String ctime;
    /**
     * id is a String here, unlike the int ids of the product models.
     */
    private String id;
    /**
     * num and every money field are strings, so they are shown as sent and not computed with.
     */
    private String num;
    private String odnumber;
    private String pay_money;
    private String pay_time;
    private String phone;
    private String policy_text;
    private String price;
    private String proimg;
    private String protitle;
    private String protype_name;
    private String protype_policy_text;
    private String rate_money;
    /**
     * rate_type and status read 0 when missing; rate_type_txt and status_txt give their text.
     */
    private int rate_type;
    private String rate_type_txt;
    private int status;
    private String status_txt;
    private String total_money;
    private String uname;

    public String getArea() {
        return area;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getOdnumber() {
        return odnumber;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getPolicy_text() {
        return policy_text;
    }

    public String getPrice() {
        return price;
    }

    public String getProimg() {
        return proimg;
    }

    public String getProtitle() {
        return protitle;
    }

    public String getProtype_name() {
        return protype_name;
    }

    public String getProtype_policy_text() {
        return protype_policy_text;
    }

    public String getRate_money() {
        return rate_money;
    }

    public int getRate_type() {
        return rate_type;
    }

    public String getRate_type_txt() {
        return rate_type_txt;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getUname() {
        return uname;
    }
}
