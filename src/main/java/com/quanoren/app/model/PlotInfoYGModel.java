/*
 * Gathers a plot's location levels (province, city, county, township, village, group, division,
 * even) together with area type, insured and lot area, coordinates, address, lot id, number,
 * status and vulgo. The result is a Serializable object filled through setters. Only ins_area,
 * lot_area, lot_id and lot_num have getters; no method here reads the other fields.
 */
package com.quanoren.app.model;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape. Adding or removing a field changes that value and stops previously serialized instances
 * from being read.
 */
public class PlotInfoYGModel implements Serializable {
    private String area_type;
    private String city;
    private String county;
    private String division;
    private String even;
    private String group;
    private String ins_area;
    private String latitude;
    private String longitude;
    private String lot_address;
    private String lot_area;
    private String lot_id;
    private String lot_num;
    /**
     * lot_status is the only int; when unset it reads 0, so 0 cannot be told apart from never set.
     */
    private int lot_status;
    private String province;
    private String township;
    private String village;
    private String vulgo;

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setEven(String even) {
        this.even = even;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getIns_area() {
        return ins_area;
    }

    public void setIns_area(String ins_area) {
        this.ins_area = ins_area;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLot_address(String lot_address) {
        this.lot_address = lot_address;
    }

    public String getLot_area() {
        return lot_area;
    }

    public void setLot_area(String lot_area) {
        this.lot_area = lot_area;
    }

    public String getLot_id() {
        return lot_id;
    }

    public void setLot_id(String lot_id) {
        this.lot_id = lot_id;
    }

    public String getLot_num() {
        return lot_num;
    }

    public void setLot_num(String lot_num) {
        this.lot_num = lot_num;
    }

    public void setLot_status(int lot_status) {
        this.lot_status = lot_status;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setVulgo(String vulgo) {
        this.vulgo = vulgo;
    }
}
