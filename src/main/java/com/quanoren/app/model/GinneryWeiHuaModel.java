/*
 * Holds plant_code, plant_name and weihua_num as strings behind getters; weihua_num needs parsing
 * before numeric use.
 */
package com.quanoren.app.model;

public class GinneryWeiHuaModel {
    private String plant_code;
    private String plant_name;
    private String weihua_num;

    public String getPlant_code() {
        return plant_code;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public String getWeihua_num() {
        return weihua_num;
    }
}
