/*
 * Holds one product's configuration: a rate as text, a name and code, and three counts, with plain
 * getters and setters.
 */
package com.quanoren.app.model;

public class JgbzProductConfig {


    /**
     * rate : 0.06
     * all_num : 10000
     * pname : 小麦_ 谷子
     * pcode : wheat14s55
     * use_num : 200000
     * last_num : 123
     */

    private String rate;
    /**
     * all_num, use_num and last_num are independent ints; nothing here ties them together, and the
     * sample has use_num 200000 above all_num 10000.
     */
    private int all_num;
    private String pname;
    private String pcode;
    private int use_num;
    private int last_num;

    /**
     * rate is kept as a string such as "0.06", so arithmetic needs parsing first, e.g. new
     * BigDecimal(getRate()).
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public int getUse_num() {
        return use_num;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public int getLast_num() {
        return last_num;
    }

    public void setLast_num(int last_num) {
        this.last_num = last_num;
    }
}
