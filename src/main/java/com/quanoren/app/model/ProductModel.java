/*
 * Holds one page of product records: a page count plus a list of ProductsListBean entries, each a
 * flat set of product attributes with one getter and one setter per field. The outer object and
 * the beans share nothing but the list reference. No method validates, copies or derives a value,
 * so whatever a caller stores is exactly what later readers get back. Because the nested class is
 * static, beans can be built and filled on their own and then put into the list in any order.
 */
package com.quanoren.app.model;

import java.util.List;

public class ProductModel {
    /**
     * Stays 0 until setTotalPage is called, and it is never compared with the size of
     * productsList, so the two can disagree.
     */
    private int totalPage;
    /**
     * Starts as null, not as an empty list, so code that iterates it should test for null first.
     */
    private List<ProductsListBean> productsList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through this reference changes
     * this model.
     */
    public List<ProductsListBean> getProductsList() {
        return productsList;
    }

    /**
     * Keeps the caller's list reference without copying it and accepts null, after which the
     * getter returns null again.
     */
    public void setProductsList(List<ProductsListBean> productsList) {
        this.productsList = productsList;
    }

    /**
     * Static nested, so instances need no enclosing ProductModel and carry no hidden reference to
     * one.
     */
    public static class ProductsListBean {
        private String aimedArea;
        private String caseVideo;
        private String commonProblem;
        /**
         * A numeric timestamp kept as a long; its unit is set by whoever fills it, and an unset
         * value reads as 0.
         */
        private long createdAt;
        private String headImage;
        /**
         * An unset id reads as 0, which cannot be told apart from a real id of 0.
         */
        private int id;
        private String postSale;
        private String productBanner;
        private String productContent;
        private String productInstructions;
        private String productLabel;
        private String productName;
        /**
         * The price is kept as text, not as a number, so any arithmetic or comparison requires the
         * caller to parse it and to handle null or non-numeric values.
         */
        private String productPrice;
        private int productType;
        private String productVideo;
        /**
         * Also text, and it needs the same parsing as productPrice.
         */
        private String rebateMoney;
        private String regName;
        private String regNumber;
        private String rejectCause;
        /**
         * Uses the same long form as createdAt, and no order between the two timestamps is
         * enforced.
         */
        private long releaseTime;
        private String returnNotice;
        private int riseNumber;
        /**
         * status, stock and riseNumber are plain ints with no range check, so a negative stock or
         * any status code is stored as given.
         */
        private int status;
        private int stock;
        private String unit;
        private String usageMethod;

        public String getAimedArea() {
            return aimedArea;
        }

        public void setAimedArea(String aimedArea) {
            this.aimedArea = aimedArea;
        }

        public String getCaseVideo() {
            return caseVideo;
        }

        public void setCaseVideo(String caseVideo) {
            this.caseVideo = caseVideo;
        }

        public String getCommonProblem() {
            return commonProblem;
        }

        public void setCommonProblem(String commonProblem) {
            this.commonProblem = commonProblem;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPostSale() {
            return postSale;
        }

        public void setPostSale(String postSale) {
            this.postSale = postSale;
        }

        public String getProductBanner() {
            return productBanner;
        }

        public void setProductBanner(String productBanner) {
            this.productBanner = productBanner;
        }

        public String getProductContent() {
            return productContent;
        }

        public void setProductContent(String productContent) {
            this.productContent = productContent;
        }

        public String getProductInstructions() {
            return productInstructions;
        }

        public void setProductInstructions(String productInstructions) {
            this.productInstructions = productInstructions;
        }

        public String getProductLabel() {
            return productLabel;
        }

        public void setProductLabel(String productLabel) {
            this.productLabel = productLabel;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public String getProductVideo() {
            return productVideo;
        }

        public void setProductVideo(String productVideo) {
            this.productVideo = productVideo;
        }

        public String getRebateMoney() {
            return rebateMoney;
        }

        public void setRebateMoney(String rebateMoney) {
            this.rebateMoney = rebateMoney;
        }

        public String getRegName() {
            return regName;
        }

        public void setRegName(String regName) {
            this.regName = regName;
        }

        public String getRegNumber() {
            return regNumber;
        }

        public void setRegNumber(String regNumber) {
            this.regNumber = regNumber;
        }

        public String getRejectCause() {
            return rejectCause;
        }

        public void setRejectCause(String rejectCause) {
            this.rejectCause = rejectCause;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getReturnNotice() {
            return returnNotice;
        }

        public void setReturnNotice(String returnNotice) {
            this.returnNotice = returnNotice;
        }

        public int getRiseNumber() {
            return riseNumber;
        }

        public void setRiseNumber(int riseNumber) {
            this.riseNumber = riseNumber;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUsageMethod() {
            return usageMethod;
        }

        public void setUsageMethod(String usageMethod) {
            this.usageMethod = usageMethod;
        }

        /**
         * Builds a one-line dump of every field in declaration order. String fields are wrapped in
         * single quotes and numbers are left bare. For a bean with only id set to 5, the text
         * begins ProductsListBean{aimedArea='null', caseVideo='null', commonProblem='null',
         * createdAt=0, headImage='null', id=5, and ends with usageMethod='null'}.
         */
        @Override
        public String toString() {
            // Concatenation with + turns each null String into the literal text null, so unset
            // fields never make this throw.
            return
                    "ProductsListBean{" +
                            "aimedArea='" + aimedArea + '\'' +
                            ", caseVideo='" + caseVideo + '\'' +
                            ", commonProblem='" + commonProblem + '\'' +
                            ", createdAt=" + createdAt +
                            ", headImage='" + headImage + '\'' +
                            ", id=" + id +
                            ", postSale='" + postSale + '\'' +
                            ", productBanner='" + productBanner + '\'' +
                            ", productContent='" + productContent + '\'' +
                            ", productInstructions='" + productInstructions + '\'' +
                            ", productLabel='" + productLabel + '\'' +
                            ", productName='" + productName + '\'' +
                            ", productPrice='" + productPrice + '\'' +
                            ", productType=" + productType +
                            ", productVideo='" + productVideo + '\'' +
                            ", rebateMoney='" + rebateMoney + '\'' +
                            ", regName='" + regName + '\'' +
                            ", regNumber='" + regNumber + '\'' +
                            ", rejectCause='" + rejectCause + '\'' +
                            ", releaseTime=" + releaseTime +
                            ", returnNotice='" + returnNotice + '\'' +
                            ", riseNumber=" + riseNumber +
                            ", status=" + status +
                            ", stock=" + stock +
                            ", unit='" + unit + '\'' +
                            ", usageMethod='" + usageMethod + '\'' +
                            '}';
        }
    }
}
