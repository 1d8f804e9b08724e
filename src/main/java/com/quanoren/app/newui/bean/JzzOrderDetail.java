/*
 * Holds one order's full record as read-only values: product title, image and area, price and
 * unit, quantity and totals, payment time and way, buyer name, phone and id fields, a numeric
 * status beside its display text, and a nested apply_info record with its own time and remark.
 * Money, counts and times are kept as strings, so callers must parse them before doing arithmetic
 * or comparing them.
 */
package com.quanoren.app.newui.bean;

public class JzzOrderDetail {
    private Apply_infoBean apply_info;
    private String area;
    /**
     * This numeric id is kept apart from the area string above, and no code in the class ties the
     * two together.
     */
    private int areaid;
    private String ctime;
    private String event;
    private String event_title;
    private String id;
    private String idcardf;
    private String idcardz;
    private String idcode;
    private String mtime;
    private String num;
    private String odnumber;
    private String pay_money;
    private String pay_time;
    private int pay_way;
    private String phone;
    private String price;
    private String pro_area;
    private String proimg;
    private String protitle;
    /**
     * Status is carried twice, as this int and as status_text below, and nothing in the class
     * keeps the two in step.
     */
    private int status;
    private String status_text;
    private String total_money;
    private String uname;
    private String unit;

    public Apply_infoBean getApply_info() {
        return apply_info;
    }

    public String getArea() {
        return area;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getCtime() {
        return ctime;
    }

    public String getEvent() {
        return event;
    }

    public String getEvent_title() {
        return event_title;
    }

    public String getId() {
        return id;
    }

    public String getIdcardf() {
        return idcardf;
    }

    public String getIdcardz() {
        return idcardz;
    }

    public String getIdcode() {
        return idcode;
    }

    public String getMtime() {
        return mtime;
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

    public int getPay_way() {
        return pay_way;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getPro_area() {
        return pro_area;
    }

    public String getProimg() {
        return proimg;
    }

    public String getProtitle() {
        return protitle;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getUname() {
        return uname;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Nested record with its own creation time and remark; it stays null whenever apply_info was
     * never filled.
     */
    public static class Apply_infoBean {
        private String ctime;
        private String remark;

        public String getCtime() {
            return ctime;
        }

        public String getRemark() {
            return remark;
        }
    }
}
