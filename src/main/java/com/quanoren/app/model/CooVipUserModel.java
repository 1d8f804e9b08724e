/*
 * Reports VIP state through the int is_vip and carries nested level info holding a number and a
 * name.
 */
package com.quanoren.app.model;

public class CooVipUserModel {
    private int is_vip;
    /**
     * Reads null until assigned, so check it before reading the level.
     */
    private Vip_infoBean vip_info;

    public int getIs_vip() {
        return is_vip;
    }

    public Vip_infoBean getVip_info() {
        return vip_info;
    }

    public static class Vip_infoBean {
        private int level;
        private String lvname;

        public int getLevel() {
            return level;
        }

        public String getLvname() {
            return lvname;
        }
    }
}
