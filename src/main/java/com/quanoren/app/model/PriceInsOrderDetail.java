/*
 * Serializable holder for a fuller order record: identity, money, payment, personal and status
 * values, plus two nested objects, Backinfo and Paybank, each with its own strings and codes. All
 * methods are plain getters and setters, so nothing is derived or checked. Amounts and times stay
 * as strings, and int fields read 0 when never set. The nested objects are null until their
 * setters are called, so readers must check getBackinfo and getPaybank before using them.
 */
package com.quanoren.app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from this class's fields and
 * methods. Changing them stops earlier serialized copies from loading.
 */
public class PriceInsOrderDetail implements Serializable {

    private int id;
    private int sort;
    private String ctime;
    private String order_number;
    private String title;
    private String price_m;
    private String price_d;
    private int mu_num;
    private String title_txt;
    private String banner_url;
    private String totalmoney;
    /**
     * Kept as a string like the other money fields. Nothing here relates it to totalmoney, so any
     * amount that depends on it must be worked out by the caller.
     */
    private String use_rebate;
    private int status;
    private String status_txt;
    private String finish_time;
    private String lose_money;
    private String remark;
    /**
     * uname, phone and idcard are written out with everything else whenever the object is
     * serialized.
     */
    private String uname;
    private String phone;
    private String idcard;
    /**
     * An int flag whose values are not checked here. It is independent of backinfo, so it may be
     * set while backinfo is null.
     */
    private int is_back;
    private String paytype_txt;
    private String paypass_time;
    private String tishi_text;
    private String hedging_num;
    /**
     * Stays null until setBackinfo runs. The getter returns this same object, so edits made
     * through it change this order.
     */
    private Backinfo backinfo;
    private String maketype_txt;
    /**
     * Stays null until setPaybank runs, and it is returned by reference rather than copied.
     */
    private Paybank paybank;
    /**
     * An int with no range check that reads 0 until setZtyw is called.
     */
    private int ztyw;

    public String getUse_rebate() {
        return use_rebate;
    }

    public void setUse_rebate(String use_rebate) {
        this.use_rebate = use_rebate;
    }

    public int getZtyw() {
        return ztyw;
    }

    public void setZtyw(int ztyw) {
        this.ztyw = ztyw;
    }

    public String getHedging_num() {
        return hedging_num;
    }

    public void setHedging_num(String hedging_num) {
        this.hedging_num = hedging_num;
    }

    public String getTishi_text() {
        return tishi_text;
    }

    public void setTishi_text(String tishi_text) {
        this.tishi_text = tishi_text;
    }

    public Backinfo getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(Backinfo backinfo) {
        this.backinfo = backinfo;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getIs_back() {
        return is_back;
    }

    public void setIs_back(int is_back) {
        this.is_back = is_back;
    }

    public String getLose_money() {
        return lose_money;
    }

    public void setLose_money(String lose_money) {
        this.lose_money = lose_money;
    }

    public String getMaketype_txt() {
        return maketype_txt;
    }

    public void setMaketype_txt(String maketype_txt) {
        this.maketype_txt = maketype_txt;
    }

    public int getMu_num() {
        return mu_num;
    }

    public void setMu_num(int mu_num) {
        this.mu_num = mu_num;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPaypass_time() {
        return paypass_time;
    }

    public void setPaypass_time(String paypass_time) {
        this.paypass_time = paypass_time;
    }

    public String getPaytype_txt() {
        return paytype_txt;
    }

    public void setPaytype_txt(String paytype_txt) {
        this.paytype_txt = paytype_txt;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrice_d() {
        return price_d;
    }

    public void setPrice_d(String price_d) {
        this.price_d = price_d;
    }

    public String getPrice_m() {
        return price_m;
    }

    public void setPrice_m(String price_m) {
        this.price_m = price_m;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_txt() {
        return title_txt;
    }

    public void setTitle_txt(String title_txt) {
        this.title_txt = title_txt;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public Paybank getPaybank() {
        return paybank;
    }

    public void setPaybank(Paybank paybank) {
        this.paybank = paybank;
    }

    /**
     * This is an inner, non-static class that is Serializable, so serializing a Backinfo also
     * writes its enclosing PriceInsOrderDetail. New instances need an outer object, as in
     * detail.new Backinfo().
     */
    public class Backinfo implements Serializable{

        private String backstatus_txt;
        /**
         * backstatus and backstatus_txt are set separately, so nothing keeps the text in step with
         * the code.
         */
        private int backstatus;
        /**
         * bufen_txt, daitui_txt and yitui_txt are plain strings, each null until set, with no
         * logic tying them to backstatus.
         */
        private String bufen_txt;
        private String daitui_txt;
        private String yitui_txt;

        public String getBackstatus_txt() {
            return backstatus_txt;
        }

        public void setBackstatus_txt(String backstatus_txt) {
            this.backstatus_txt = backstatus_txt;
        }

        public int getBackstatus() {
            return backstatus;
        }

        public void setBackstatus(int backstatus) {
            this.backstatus = backstatus;
        }

        public String getBufen_txt() {
            return bufen_txt;
        }

        public void setBufen_txt(String bufen_txt) {
            this.bufen_txt = bufen_txt;
        }

        public String getDaitui_txt() {
            return daitui_txt;
        }

        public void setDaitui_txt(String daitui_txt) {
            this.daitui_txt = daitui_txt;
        }

        public String getYitui_txt() {
            return yitui_txt;
        }

        public void setYitui_txt(String yitui_txt) {
            this.yitui_txt = yitui_txt;
        }
    }

    /**
     * This is also an inner Serializable class, so it carries a hidden reference to its enclosing
     * order and is serialized together with it.
     */
    public class Paybank implements Serializable {

        private String bank_name;
        /**
         * Because bank_number is a string, leading zeros and long runs of digits are kept exactly,
         * and no format check is made.
         */
        private String bank_number;
        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_number() {
            return bank_number;
        }

        public void setBank_number(String bank_number) {
            this.bank_number = bank_number;
        }
    }
}
