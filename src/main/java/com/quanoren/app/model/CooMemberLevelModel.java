/*
 * Describes one member level with two icons, a name, power text, an int level and a list of
 * payment options. Only select has a setter, so it is the one field callers can change after
 * construction.
 */
package com.quanoren.app.model;

import java.util.List;

public class CooMemberLevelModel {
    private String icon;
    private String icon_b;
    private int level;
    private String lvname;
    private List<PayListBean> pay_list;
    private String power;
    /**
     * This is an int flag rather than a boolean, and the class gives its values no meaning.
     */
    private int select;

    public String getIcon() {
        return icon;
    }

    public String getIcon_b() {
        return icon_b;
    }

    public int getLevel() {
        return level;
    }

    public String getLvname() {
        return lvname;
    }

    public List<PayListBean> getPay_list() {
        return pay_list;
    }

    public String getPower() {
        return power;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * Each option pairs money and rebate text with an int id and an int type.
     */
    public static class PayListBean {
        private int id;
        private String money;
        private String rebate;
        private int type;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getRebate() {
            return rebate;
        }

        public int getType() {
            return type;
        }
    }
}
