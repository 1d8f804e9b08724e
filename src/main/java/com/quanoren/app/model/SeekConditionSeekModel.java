/*
 * Flat, read-only record of seven String fields, such as area, plant name, phone and several
 * codes; with no setters or constructor, each field stays null unless set reflectively.
 */
package com.quanoren.app.model;

public class SeekConditionSeekModel {
    private String cotton_area;
    private String id;
    private String id_code;
    private String mobile_phone;
    private String plant_name;
    private String re_code;
    private String username;

    public String getCotton_area() {
        return cotton_area;
    }

    public String getId() {
        return id;
    }

    public String getId_code() {
        return id_code;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public String getRe_code() {
        return re_code;
    }

    public String getUsername() {
        return username;
    }
}
