/*
 * Holds a response with a String code, a message, a success flag and a DataBean payload. DataBean
 * carries two double amounts and a list of DifListBean rows. Each DifListBean can hold a list of
 * DifferentiationEntityList rows that have the same six scalar fields but no list of their own, so
 * the data nests two levels deep at most. Every accessor only reads or writes its field; nothing
 * here computes totals or checks that child rows match their parent.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class LoansDetailModel {

    /**
     * A String here, while ModuleApplyStatus stores its code as an int, so comparisons must use
     * String equality, not ==.
     */
    private String code;
    private String msg;
    private DataBean data;
    /**
     * A primitive boolean, so it reads false until setSuccess(true) is called.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested type, so it can be created without an outer LoansDetailModel instance.
     */
    public static class DataBean {

        /**
         * Doubles default to 0.0; because the field is named getMoney, its accessors are
         * getGetMoney and setGetMoney.
         */
        private double getMoney;
        private double settlementMonery;
        /**
         * Null until setDifList runs; the setter stores the caller's list itself.
         */
        private List<DifListBean> difList;

        public double getGetMoney() {
            return getMoney;
        }

        public void setGetMoney(double getMoney) {
            this.getMoney = getMoney;
        }

        public double getSettlementMonery() {
            return settlementMonery;
        }

        public void setSettlementMonery(double settlementMonery) {
            this.settlementMonery = settlementMonery;
        }

        public List<DifListBean> getDifList() {
            return difList;
        }

        public void setDifList(List<DifListBean> difList) {
            this.difList = difList;
        }

        public static class DifListBean {

            private String difName;
            private String difPer;
            /**
             * Defaults to 0; nothing in this class ties this value to any other row's id.
             */
            private int parantId;
            private String month;
            private int id;
            /**
             * Null until set; holds the second-level rows, whose own type has no further list.
             */
            private List<DifferentiationEntityList> differentiationEntityList;
            /**
             * Kept as a String, unlike the double amounts in DataBean, so it must be parsed before
             * it is added to them.
             */
            private String difMoney;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDifName() {
                return difName;
            }

            public void setDifName(String difName) {
                this.difName = difName;
            }

            public String getDifPer() {
                return difPer;
            }

            public void setDifPer(String difPer) {
                this.difPer = difPer;
            }

            public int getParantId() {
                return parantId;
            }

            public void setParantId(int parantId) {
                this.parantId = parantId;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public List<DifferentiationEntityList> getDifferentiationEntityList() {
                return differentiationEntityList;
            }

            public void setDifferentiationEntityList(List<DifferentiationEntityList> differentiationEntityList) {
                this.differentiationEntityList = differentiationEntityList;
            }

            public String getDifMoney() {
                return difMoney;
            }

            public void setDifMoney(String difMoney) {
                this.difMoney = difMoney;
            }
        }

        /**
         * Declared inside DataBean rather than inside DifListBean, so code outside refers to it as
         * DataBean.DifferentiationEntityList.
         */
        public static class DifferentiationEntityList {
            private String difName;
            private String difPer;
            private int parantId;
            private String month;
            private int id;
            private String difMoney;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDifName() {
                return difName;
            }

            public void setDifName(String difName) {
                this.difName = difName;
            }

            public String getDifPer() {
                return difPer;
            }

            public void setDifPer(String difPer) {
                this.difPer = difPer;
            }

            public int getParantId() {
                return parantId;
            }

            public void setParantId(int parantId) {
                this.parantId = parantId;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getDifMoney() {
                return difMoney;
            }

            public void setDifMoney(String difMoney) {
                this.difMoney = difMoney;
            }
        }
    }
}
