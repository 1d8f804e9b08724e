/*
 * Describes one age band used to work out a premium by age: s_age and e_age are the band's ages,
 * price_base holds its price as text, and id, is_status and type are kept as plain ints. The class
 * holds only fields with plain getters and setters and checks no values.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

/**
 * describe：
 *通过年龄 算保费 模型
 */
public class MoneyByIdCard {

    private int is_status;
    private int id;
    private int s_age;
    private int e_age;
    private String price_base;
    private int type;

    public int getIs_status() {
        return is_status;
    }

    public void setIs_status(int is_status) {
        this.is_status = is_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getS_age() {
        return s_age;
    }

    public void setS_age(int s_age) {
        this.s_age = s_age;
    }

    public int getE_age() {
        return e_age;
    }

    public void setE_age(int e_age) {
        this.e_age = e_age;
    }

    public String getPrice_base() {
        return price_base;
    }

    public void setPrice_base(String price_base) {
        this.price_base = price_base;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
