/*
 * Holds one entry of a bank card list: a card id, its pay info text and an int select value.
 */
package com.quanoren.app.model;

/**
 * 银行卡列表 model
 */
public class ZHBankListModel {

    private String cardid;
    private String payinfo;
    /**
     * An int rather than a boolean, defaulting to 0 until set.
     */
    private int select;

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
