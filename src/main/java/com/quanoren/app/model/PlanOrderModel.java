/*
 * Holds one plan order record as read-only values: eleven strings and three ints, each with a
 * getter. No code in the class assigns a field, so each getter returns whatever was stored from
 * outside this class, or null for a string and 0 for an int when nothing was.
 */
package com.quanoren.app.model;

public class PlanOrderModel {
    private String banner;
    private String ctime;
    private String id;
    private String idcard;
    /**
     * isback and isopen are plain ints rather than booleans, so an unset value reads as 0, not
     * false.
     */
    private int isback;
    private int isopen;
    private String mu_num;
    private String name;
    private String plan_order;
    private String price;
    private int status;
    private String status_for;
    private String title;
    private String total;

    public String getBanner() {
        return banner;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getIsback() {
        return isback;
    }

    public int getIsopen() {
        return isopen;
    }

    public String getMu_num() {
        return mu_num;
    }

    public String getName() {
        return name;
    }

    public String getPlan_order() {
        return plan_order;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_for() {
        return status_for;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }
}
