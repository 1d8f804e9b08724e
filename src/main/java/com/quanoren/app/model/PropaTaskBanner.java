/*
 * Carries one task's display data: a reward amount, several text and picture fields, and a list of
 * QrCodeList rows. Each row pairs a user name with a count and a rebate amount. Every method is a
 * plain getter or setter, with no checks or copying.
 */
package com.quanoren.app.model;

import java.util.ArrayList;

public class PropaTaskBanner {
    private String rewardMoney;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type. It
     * starts as null.
     */
    private ArrayList<QrCodeList> qrCodeList;
    private String qrCodeUrl;
    private String ruleDescription;
    private String propagandaPic;
    private String taskPic;

    public String getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public ArrayList<QrCodeList> getQrCodeList() {
        return qrCodeList;
    }

    public void setQrCodeList(ArrayList<QrCodeList> qrCodeList) {
        this.qrCodeList = qrCodeList;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public String getPropagandaPic() {
        return propagandaPic;
    }

    public void setPropagandaPic(String propagandaPic) {
        this.propagandaPic = propagandaPic;
    }

    public String getTaskPic() {
        return taskPic;
    }

    public void setTaskPic(String taskPic) {
        this.taskPic = taskPic;
    }

    /**
     * A non-static inner class, so each row must be created through an existing banner, as in
     * banner.new QrCodeList(), and it keeps a reference to that banner.
     */
    public class QrCodeList {
        private String userName;
        private int number;
        private String rebateMoney;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getRebateMoney() {
            return rebateMoney;
        }

        public void setRebateMoney(String rebateMoney) {
            this.rebateMoney = rebateMoney;
        }
    }

}
