/*
 * Holds one order's activity name and money, pay money, goods picture, order number, id and
 * creation time as strings, plus an int pay status. Because the money values are strings, they
 * need parsing before any arithmetic.
 */
package com.quanoren.app.newui.bean;

public class OfBean {
    private String activityMoney;
    private String activityName;
    private String createdAt;
    private String goodsPic;
    private String id;
    private String orderNumber;
    private String payMoney;
    private int payStatus;

    public String getActivityMoney() {
        return activityMoney;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
