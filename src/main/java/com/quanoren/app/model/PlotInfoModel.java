/*
 * Collects a plot's insured area, coordinates, address, area, id and number. The object is filled
 * through setters and passed between components as a Parcelable. Only ins_area, lot_area and
 * lot_num have getters, so the other four fields can be set and parceled but not read back through
 * this class.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlotInfoModel implements Parcelable {
    private String ins_area;
    private String latitude;
    private String longitude;
    private String lot_address;
    private String lot_area;
    private String lot_id;
    private String lot_num;

    /**
     * Leaves all seven strings null until the setters run; the Parcel constructor is the other way
     * to build one.
     */
    public PlotInfoModel() {
    }

    /**
     * Reads seven strings in the order writeToParcel writes them. Because every field is a string,
     * a reordering silently swaps values instead of failing.
     */
    protected PlotInfoModel(Parcel in) {
        ins_area = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        lot_address = in.readString();
        lot_area = in.readString();
        lot_id = in.readString();
        lot_num = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ins_area);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(lot_address);
        dest.writeString(lot_area);
        dest.writeString(lot_id);
        dest.writeString(lot_num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<PlotInfoModel> CREATOR = new Creator<PlotInfoModel>() {
        @Override
        public PlotInfoModel createFromParcel(Parcel in) {
            return new PlotInfoModel(in);
        }

        @Override
        public PlotInfoModel[] newArray(int size) {
            return new PlotInfoModel[size];
        }
    };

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

    public void setLot_id(String lot_id) {
        this.lot_id = lot_id;
    }

    public String getLot_num() {
        return lot_num;
    }

    public void setLot_num(String lot_num) {
        this.lot_num = lot_num;
    }
}
