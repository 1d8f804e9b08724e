/*
 * Holds the data for one activity introduction page: its name, image addresses, prices as text, an
 * end time, a count of leading participants, a partake flag, and a list of tiered rules that each
 * pair a people count with an amount. Every field is private and has a plain getter and setter
 * with no checks, so nulls and any values pass through unchanged. Both classes implement
 * Serializable, so an instance can travel in an Intent or Bundle, provided the rules list is
 * itself a serializable list.
 */
package com.quanoren.app.newui.bean;

import java.io.Serializable;
import java.util.List;

public class ActIntroduceModel implements Serializable {


    private String activityName;//活动名称
    private String goodsPic;//商品图片
    private String headPic;//头部图片
    private String headTwoPic;//头部图片
    private String detailPic;//详情图片 H5
    private String detailTwoPic;//第二张 图片 H5
    /**
     * Kept as text like the other prices, so callers must parse it before doing any arithmetic.
     */
    private String activityMoney;//活动价格
    /**
     * A long, unlike the text prices; no conversion or check is done on it here.
     */
    private long activityTime;//活动结束时间
    private String originalPrice;//原价
    private String currentPrice;//现价（前超出次数）
    private int peopleNum;//前几位可以超出次数
    /**
     * Null until set; the getter hands back the same list instance, so changes made through it
     * alter this model.
     */
    private List<RulesListBean> rulesList;
    /**
     * A plain int; this class reads none of its values.
     */
    private int isPartake;//1 开团成功 返回分享界面


    public String getActivityMoney() {
        return activityMoney;
    }

    public void setActivityMoney(String activityMoney) {
        this.activityMoney = activityMoney;
    }

    public long getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(long activityTime) {
        this.activityTime = activityTime;
    }

    public String getDetailTwoPic() {
        return detailTwoPic;
    }

    public void setDetailTwoPic(String detailTwoPic) {
        this.detailTwoPic = detailTwoPic;
    }

    public String getHeadTwoPic() {
        return headTwoPic;
    }

    public void setHeadTwoPic(String headTwoPic) {
        this.headTwoPic = headTwoPic;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public List<RulesListBean> getRulesList() {
        return rulesList;
    }

    public void setRulesList(List<RulesListBean> rulesList) {
        this.rulesList = rulesList;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getIsPartake() {
        return isPartake;
    }

    public void setIsPartake(int isPartake) {
        this.isPartake = isPartake;
    }

    /**
     * One tier of rules; it is Serializable so that a model holding a list of these can still be
     * serialized.
     */
    public static class RulesListBean implements Serializable {

        /**
         * The id is numeric while enjoyId is text, and nothing here relates the two.
         */
        private int id;
        private String enjoyId;
        /**
         * Both the threshold and the amount are text, so ordering tiers by people count needs
         * parsing, and nothing here sorts the list.
         */
        private String peopleNumber;//达到人数
        private String dPrice;//金额

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getEnjoyId() {
            return enjoyId;
        }

        public void setEnjoyId(String enjoyId) {
            this.enjoyId = enjoyId;
        }

        public String getPeopleNumber() {
            return peopleNumber;
        }

        public void setPeopleNumber(String peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        public String getdPrice() {
            return dPrice;
        }

        public void setdPrice(String dPrice) {
            this.dPrice = dPrice;
        }
    }
}
