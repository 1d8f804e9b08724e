/*
 * Product detail model: banners, texts, videos, prices, stock, parameter lists and technicians. It
 * implements Serializable, and both nested types do too, so the whole object can travel in an
 * Intent or Bundle. Every field is read-only except isFollow.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArgProductDetailModel implements Serializable {
    /**
     * Declared as List, unlike the ArrayList fields below, so serializing depends on the concrete
     * list assigned being Serializable.
     */
    private List<String> bannerList;
    private String caseDetails;
    private String caseVideo;
    private String caseVideoImage;
    private String explainDetails;
    private String headImage;
    private int id;
    /**
     * instructionList, problemList and usageList all hold ParamKV key/value rows.
     */
    private ArrayList<ParamKV> instructionList;
    private int isFollow;
    private ArrayList<String> labelList;
    private String postSale;
    private ArrayList<ParamKV> problemList;
    private String productContent;
    private String productDetails;
    private String productName;
    /**
     * Prices and money amounts are doubles, while soldNum below is a String and stock an int.
     */
    private double productPrice;
    private String productVideo;
    private String productVideoImage;
    private double rebateMoney;
    private String regName;
    private String regNumber;
    private double returnCondition;
    private double returnMoney;
    private String returnNotice;
    private int riseNumber;
    private String soldNum;
    private int stock;
    private ArrayList<Technical> teList;
    private String unit;
    private ArrayList<ParamKV> usageList;

    public List<String> getBannerList() {
        return bannerList;
    }

    public String getCaseDetails() {
        return caseDetails;
    }

    public String getCaseVideo() {
        return caseVideo;
    }

    public String getCaseVideoImage() {
        return caseVideoImage;
    }

    public String getExplainDetails() {
        return explainDetails;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ParamKV> getInstructionList() {
        return instructionList;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * The one setter in the class, so a screen can change the follow state on the loaded object
     * without reloading it.
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public ArrayList<String> getLabelList() {
        return labelList;
    }

    public String getPostSale() {
        return postSale;
    }

    public ArrayList<ParamKV> getProblemList() {
        return problemList;
    }

    public String getProductContent() {
        return productContent;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getProductVideo() {
        return productVideo;
    }

    public String getProductVideoImage() {
        return productVideoImage;
    }

    public double getRebateMoney() {
        return rebateMoney;
    }

    public String getRegName() {
        return regName;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public double getReturnCondition() {
        return returnCondition;
    }

    public double getReturnMoney() {
        return returnMoney;
    }

    public String getReturnNotice() {
        return returnNotice;
    }

    public int getRiseNumber() {
        return riseNumber;
    }

    public String getSoldNum() {
        return soldNum;
    }

    public int getStock() {
        return stock;
    }

    public ArrayList<Technical> getTeList() {
        return teList;
    }

    public String getUnit() {
        return unit;
    }

    public ArrayList<ParamKV> getUsageList() {
        return usageList;
    }

    /**
     * A key/value row shared by the three parameter lists; it must stay Serializable for the
     * enclosing model to serialize.
     */
    public static class ParamKV implements Serializable {
        private String paramKey;
        private String paramValue;

        public String getParamKey() {
            return paramKey;
        }

        public String getParamValue() {
            return paramValue;
        }
    }

    /**
     * One technician entry: name, class and portrait, also Serializable for the same reason.
     */
    public static class Technical implements Serializable {
        private String headPortrait;
        private String name;
        private String technicalClass;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getName() {
            return name;
        }

        public String getTechnicalClass() {
            return technicalClass;
        }
    }
}
