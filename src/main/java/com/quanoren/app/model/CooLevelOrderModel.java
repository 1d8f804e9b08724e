/*
 * Describes one level order: level number and name, order number, paid money, and three int codes
 * for pay_status, pay_way and status.
 */
package com.quanoren.app.model;

public class CooLevelOrderModel {
    private int level;
    private String level_name;
    private String odnumber;
    private String pay_money;
    /**
     * No code here defines what these int codes mean.
     */
    private int pay_status;
    private int pay_way;
    private int status;

    public int getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getOdnumber() {
        return odnumber;
    }

    public String getPay_money() {
        return pay_money;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getPay_way() {
        return pay_way;
    }

    public int getStatus() {
        return status;
    }
}
