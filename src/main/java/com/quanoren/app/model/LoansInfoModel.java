/*
 * Read-only loan record that mixes string fields with three int fields: id, status and type.
 */
package com.quanoren.app.model;

public class LoansInfoModel {
    /**
     * Text, not a number, so any sum or comparison needs parsing and a null check first.
     */
    private String applyMoney;
    private String bankcode;
    private String bankname;
    private String bsonname;
    private String copywriting;
    private int id;
    private String idcard;
    private String name;
    /**
     * status and type are plain ints, and no constants here name their values, so a code check
     * compares raw numbers.
     */
    private int status;
    private int type;

    public String getApplyMoney() {
        return applyMoney;
    }

    public String getBankcode() {
        return bankcode;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBsonname() {
        return bsonname;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public int getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
