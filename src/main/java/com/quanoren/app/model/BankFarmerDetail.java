/*
 * Holds one record of identity, crop, bank and money fields as plain strings, plus a nested
 * NewPlantCodeBean of six long values. Each field is reached only through its own getter and
 * setter, with no checks, conversion or derived values, so whatever a caller stores comes back
 * unchanged, including null. String fields start as null and code fields start at 0. There is no
 * shared state and no required call order.
 */
package com.quanoren.app.model;

public class BankFarmerDetail {

    /**
     * The id is a String here, unlike the int ids in other models of this package, so comparisons
     * need equals rather than ==.
     */
    private String id;
    private String sub_uid;
    private String username;
    private String mobile_phone;
    private String id_code;
    private String id_positive;
    private String id_reverse;
    private String crop_name;
    /**
     * cotton_area, new_plant and average are strings, so any sum or average over records must
     * parse them and decide how to treat null or non-numeric text.
     */
    private String cotton_area;
    private String new_plant;
    private String average;
    /**
     * This nested object stays null until setNew_plant_code runs, so callers must check it before
     * reading any code value.
     */
    private NewPlantCodeBean new_plant_code;
    private String bankname;
    private String bankcode;
    /**
     * apply_money and pass_money are strings, so comparing them as text misorders amounts, e.g.
     * "900" sorts after "1000" because '9' is greater than '1'.
     */
    private String apply_money;
    private String pass_money;
    /**
     * status is a String here while CapitalRecordItemModel keeps status as an int, so the two
     * cannot be compared without conversion.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSub_uid() {
        return sub_uid;
    }

    public void setSub_uid(String sub_uid) {
        this.sub_uid = sub_uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public String getId_positive() {
        return id_positive;
    }

    public void setId_positive(String id_positive) {
        this.id_positive = id_positive;
    }

    public String getId_reverse() {
        return id_reverse;
    }

    public void setId_reverse(String id_reverse) {
        this.id_reverse = id_reverse;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getCotton_area() {
        return cotton_area;
    }

    public void setCotton_area(String cotton_area) {
        this.cotton_area = cotton_area;
    }

    public String getNew_plant() {
        return new_plant;
    }

    public void setNew_plant(String new_plant) {
        this.new_plant = new_plant;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public NewPlantCodeBean getNew_plant_code() {
        return new_plant_code;
    }

    /**
     * Only the reference is stored, so later changes made through that same object also show
     * through getNew_plant_code.
     */
    public void setNew_plant_code(NewPlantCodeBean new_plant_code) {
        this.new_plant_code = new_plant_code;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getApply_money() {
        return apply_money;
    }

    public void setApply_money(String apply_money) {
        this.apply_money = apply_money;
    }

    public String getPass_money() {
        return pass_money;
    }

    public void setPass_money(String pass_money) {
        this.pass_money = pass_money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Six independent long values with no relation enforced between them. A value never set reads
     * as 0, which cannot be told apart from a real 0.
     */
    public static class NewPlantCodeBean {

        /**
         * The long type holds values past the int limit of 2147483647, so narrowing these fields
         * to int could silently wrap large values.
         */
        private long code1;
        private long code2;
        private long code3;
        private long code4;
        private long code5;
        private long code6;

        public long getCode1() {
            return code1;
        }

        public void setCode1(long code1) {
            this.code1 = code1;
        }

        public long getCode2() {
            return code2;
        }

        public void setCode2(long code2) {
            this.code2 = code2;
        }

        public long getCode3() {
            return code3;
        }

        public void setCode3(long code3) {
            this.code3 = code3;
        }

        public long getCode4() {
            return code4;
        }

        public void setCode4(long code4) {
            this.code4 = code4;
        }

        public long getCode5() {
            return code5;
        }

        public void setCode5(long code5) {
            this.code5 = code5;
        }

        public long getCode6() {
            return code6;
        }

        public void setCode6(long code6) {
            this.code6 = code6;
        }
    }
}
