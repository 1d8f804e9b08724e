/*
 * Read-only record of four string values, with the year also kept as text; no setters exist, so
 * only reflection can fill them.
 */
package com.quanoren.app.model;

public class InsuranceRecordModel {
    private String id;
    private String ins_area;
    private String risk_name;
    private String year;

    public String getId() {
        return id;
    }

    public String getIns_area() {
        return ins_area;
    }

    public String getRisk_name() {
        return risk_name;
    }

    public String getYear() {
        return year;
    }
}
