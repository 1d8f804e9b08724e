/*
 * Holds a location as six long codes from country level down to village plus a readable area text,
 * and moves it between Android components as a Parcelable. The Parcel constructor reads in the
 * same order writeToParcel writes, CREATOR links that constructor to the framework, and
 * appendPlant_area lets callers build the text piece by piece.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：省市区的实体数据
 */

public class PlantAddressCodeModel implements Parcelable {
    /**
     * Every code starts at 0, so an unset level reads as 0 rather than null and cannot be told
     * apart from a real code of 0.
     */
    private long area_type = 0; //0是中国
    private long division = 0; //省
    private long group = 0;   //市
    private long even = 0;   //区
    private long township = 0; //镇
    private long village = 0;   //村庄
    /**
     * Starts as the empty string so appendPlant_area can concatenate at once; with null the first
     * append would yield "null" followed by the piece.
     */
    private String plant_area = "";

    public PlantAddressCodeModel() {

    }

    /**
     * Reads the six longs then the string, exactly in writeToParcel's order; changing either side
     * alone shifts every later value.
     */
    protected PlantAddressCodeModel(Parcel in) {
        area_type = in.readLong();
        division = in.readLong();
        group = in.readLong();
        even = in.readLong();
        township = in.readLong();
        village = in.readLong();
        // readString gives back null if null was written, e.g. after setPlant_area(null); a later
        // append then yields "null" and the piece.
        plant_area = in.readString();
    }

    public long getArea_type() {
        return area_type;
    }

    public void setArea_type(long area_type) {
        this.area_type = area_type;
    }

    public long getDivision() {
        return division;
    }

    public void setDivision(long division) {
        this.division = division;
    }

    public long getGroup() {
        return group;
    }

    public void setGroup(long group) {
        this.group = group;
    }

    public long getEven() {
        return even;
    }

    public void setEven(long even) {
        this.even = even;
    }

    public long getTownship() {
        return township;
    }

    public void setTownship(long township) {
        this.township = township;
    }

    public long getVillage() {
        return village;
    }

    public void setVillage(long village) {
        this.village = village;
    }

    public String getPlant_area() {
        return plant_area;
    }

    public void setPlant_area(String plant_area) {
        this.plant_area = plant_area;
    }

    /**
     * Concatenates with no separator: "" then "A" then "B" gives "AB", so any spacing must be part
     * of the pieces.
     */
    public void appendPlant_area(String plant_area) {
        this.plant_area += plant_area;
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(area_type);
        dest.writeLong(division);
        dest.writeLong(group);
        dest.writeLong(even);
        dest.writeLong(township);
        dest.writeLong(village);
        dest.writeString(plant_area);
    }

    /**
     * Found by the framework through its name, CREATOR; newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<PlantAddressCodeModel> CREATOR = new Creator<PlantAddressCodeModel>() {
        @Override
        public PlantAddressCodeModel createFromParcel(Parcel in) {
            return new PlantAddressCodeModel(in);
        }

        @Override
        public PlantAddressCodeModel[] newArray(int size) {
            return new PlantAddressCodeModel[size];
        }
    };

    /**
     * Lists every field, with plant_area in single quotes, for logging; changing it does not
     * affect parceling.
     */
    @Override
    public String toString() {
        return "PlantAddressCodeModel{" +
                "area_type=" + area_type +
                ", division=" + division +
                ", group=" + group +
                ", even=" + even +
                ", township=" + township +
                ", village=" + village +
                ", plant_area='" + plant_area + '\'' +
                '}';
    }
}
