/*
 * Describes one cotton bale's test results as strings, and can also act as a report that groups
 * other bales into two lists with their counts. Since it is Serializable and those lists hold
 * MianBaoModel objects, serializing a report also writes every nested bale. Most fields have a
 * getter and setter; the report fields have getters only.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 类的功能：棉包详情
 */

public class MianBaoModel implements Serializable {



    /**
     * id : 11
     * codenum : 2018019923000
     * grade_one : A2
     * grade_three : 四三级
     * fiber : 豫棉10号
     * subsidy : 0
     * cotton_num : 24
     * color_lev : 21-1
     * color_a : 75.0
     * color_b : 9.8
     * length_lev : 21-1
     * length : 33.7
     * length_p : 87.6
     * length_dc : 50.1
     * break_p : 34.5
     * yag : 5.8
     * maklong : 3.2
     * makl_dc : 88.6
     * makl_lev : C1
     * rd : 82.1
     * addb : 567
     * create_by : admin
     * create_time : 2018-08-16 17:15:01
     * update_by :
     * update_time : 2018-08-16 17:15:01
     * remark :
     * satus : 1
     * lot_id_label : 400
     * cotton_type : 0
     */

    private String id;
    /**
     * codenum is text, so a code as long as the sample's thirteen digits stays exact even past the
     * range of an int.
     */
    private String codenum;
    /**
     * grade_one and grade_three are free text such as "A2"; no format is checked here.
     */
    private String grade_one;
    private String grade_three;
    private String fiber;
    private String subsidy;
    private String cotton_num;
    private String color_lev;
    private String length_lev;
    /**
     * Every measurement here is a string even when numeric, e.g. length "33.7"; parse before
     * comparing, since as text "9.8" sorts after "33.7".
     */
    private String length;
    private String length_p;
    private String break_p;
    private String yag;
    private String maklong;
    private String makl_dc;
    private String makl_lev;
    private String rd;
    private String addb;
    private String re_code;//仅用于活动中的转棉花使用
    /**
     * cotton_type is text too; the sample's 0 arrives as "0".
     */
    private String cotton_type;
    // A bale report (MianBaoFragment) holds the bales that meet the quality terms and those that do not.
    private int success_count;
    /**
     * success_data and error_data nest this same class, so each inner bale also has its own report
     * fields, left at 0 and null unless set.
     */
    private List<MianBaoModel> success_data;
    private int error_count;
    private List<MianBaoModel> error_data;

    public String getFiber() {
        return fiber;
    }

    public void setFiber(String fiber) {
        this.fiber = fiber;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getGrade_one() {
        return grade_one;
    }

    public void setGrade_one(String grade_one) {
        this.grade_one = grade_one;
    }

    public String getGrade_three() {
        return grade_three;
    }

    public void setGrade_three(String grade_three) {
        this.grade_three = grade_three;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodenum() {
        return codenum;
    }

    public void setCodenum(String codenum) {
        this.codenum = codenum;
    }

    public String getCotton_num() {
        return cotton_num;
    }

    public void setCotton_num(String cotton_num) {
        this.cotton_num = cotton_num;
    }

    public String getColor_lev() {
        return color_lev;
    }

    public void setColor_lev(String color_lev) {
        this.color_lev = color_lev;
    }

    public String getLength_lev() {
        return length_lev;
    }

    public void setLength_lev(String length_lev) {
        this.length_lev = length_lev;
    }

    public String getYag() {
        return yag;
    }

    public void setYag(String yag) {
        this.yag = yag;
    }

    public String getMaklong() {
        return maklong;
    }

    public void setMaklong(String maklong) {
        this.maklong = maklong;
    }

    public String getMakl_dc() {
        return makl_dc;
    }

    public void setMakl_dc(String makl_dc) {
        this.makl_dc = makl_dc;
    }

    public String getMakl_lev() {
        return makl_lev;
    }

    public void setMakl_lev(String makl_lev) {
        this.makl_lev = makl_lev;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public String getAddb() {
        return addb;
    }

    public void setAddb(String addb) {
        this.addb = addb;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength_p() {
        return length_p;
    }

    public void setLength_p(String length_p) {
        this.length_p = length_p;
    }

    public String getBreak_p() {
        return break_p;
    }

    public void setBreak_p(String break_p) {
        this.break_p = break_p;
    }

    public String getRe_code() {
        return re_code;
    }

    public void setRe_code(String re_code) {
        this.re_code = re_code;
    }

    public String getCotton_type() {
        return cotton_type;
    }

    public void setCotton_type(String cotton_type) {
        this.cotton_type = cotton_type;
    }

    /**
     * success_count is read separately from success_data; nothing here keeps it equal to the list
     * size, so use the list itself when iterating.
     */
    public int getSuccess_count() {
        return success_count;
    }

    /**
     * Returns the list object itself, not a copy, and null if it was never filled; check for null
     * before iterating.
     */
    public List<MianBaoModel> getSuccess_data() {
        return success_data;
    }

    /**
     * As with the success pair, error_count and error_data are held apart and may disagree.
     */
    public int getError_count() {
        return error_count;
    }

    public List<MianBaoModel> getError_data() {
        return error_data;
    }
}
