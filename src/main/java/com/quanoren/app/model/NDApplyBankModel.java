/*
 * Carries an int flagNum and a copywriting string, both passed through unchanged; nothing here
 * gives flagNum values a meaning, so callers decide what each number selects.
 */
package com.quanoren.app.model;

/**
 * 类的功能：申请银行签合同底部提示文字内容
 */

public class NDApplyBankModel {

    private int flagNum;

    private String copywriting;

    public int getFlagNum() {
        return flagNum;
    }

    public void setFlagNum(int flagNum) {
        this.flagNum = flagNum;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }
}
