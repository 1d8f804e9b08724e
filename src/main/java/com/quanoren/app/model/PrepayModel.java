/*
 * Read-only prepay record: amount, creation time, insured area, land number, price and text, plus
 * a nested StatusBean that carries its own numeric status and text.
 */
package com.quanoren.app.model;

public class PrepayModel {
    private String amount;
    private String created_at;
    private String ins_area;
    private String ins_land_no;
    private String price;
    /**
     * status is an object, not an int. getStatus returns null when nothing populated it, so
     * reading getStatus().getStatus() needs a null check first.
     */
    private StatusBean status;
    private String text;

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getIns_area() {
        return ins_area;
    }

    public String getIns_land_no() {
        return ins_land_no;
    }

    public String getPrice() {
        return price;
    }

    public StatusBean getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public static class StatusBean {
        private int status;
        private String text;

        public int getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }
    }
}
