/*
 * Holds an activity name, goods picture, deduction money and people count as strings;
 * OfOrderDetailActivity shows them and hands the bean to its dialog.
 */
package com.quanoren.app.newui.bean;

public class OfOrderDetail {
    private String activityName;
    private String currentDeductionMoney;
    private String currentPeopleNumber;
    private String goodsPic;

    public String getActivityName() {
        return activityName;
    }

    public String getCurrentDeductionMoney() {
        return currentDeductionMoney;
    }

    public String getCurrentPeopleNumber() {
        return currentPeopleNumber;
    }

    public String getGoodsPic() {
        return goodsPic;
    }
}
