/*
 * Holds plant_code, plant_name and worknum as strings behind getters; worknum must be parsed
 * before any numeric use.
 */
package com.quanoren.app.model;

public class GinneryManageModel {
    private String plant_code;
    private String plant_name;
    private String worknum;

    public String getPlant_code() {
        return plant_code;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public String getWorknum() {
        return worknum;
    }
}
