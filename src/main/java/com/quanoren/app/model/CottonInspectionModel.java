/*
 * Summarises one cotton inspection: creation time, plant name, print and sell numbers, and a
 * status given both as an int code and as a name.
 */
package com.quanoren.app.model;

public class CottonInspectionModel {
    private String ctime;
    private String plant_name;
    private String print_num;
    private String sell_number;
    /**
     * The code and its name arrive separately, and nothing here keeps them consistent.
     */
    private int status;
    private String status_name;

    public String getCtime() {
        return ctime;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public String getPrint_num() {
        return print_num;
    }

    public String getSell_number() {
        return sell_number;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }
}
