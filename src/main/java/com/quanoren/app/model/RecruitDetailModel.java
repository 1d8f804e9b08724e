/*
 * A flat record of one person's application fields, mostly text plus three ints, read and written
 * only through getters and setters with no validation.
 */
package com.quanoren.app.model;

public class RecruitDetailModel {

    /**
     * Identity and contact fields are kept as free text, so format checks such as length or
     * digit-only content are left to callers.
     */
    private String idcard;
    private String name;
    private String wxcard;
    private String phone;
    private String famous_race;
    /**
     * No range check is applied, so any int, including a negative one, is stored.
     */
    private int age;
    private String service_spcope;
    /**
     * area and uid default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int area;
    private int uid;

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getWxcard() {
        return wxcard;
    }

    public void setWxcard(String wxcard) {
        this.wxcard = wxcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFamous_race() {
        return famous_race;
    }

    public void setFamous_race(String famous_race) {
        this.famous_race = famous_race;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getService_spcope() {
        return service_spcope;
    }

    public void setService_spcope(String service_spcope) {
        this.service_spcope = service_spcope;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
