/*
 * Carries acreage, address, id, land number, coordinates and vulgo between Android components,
 * declared both Serializable and Parcelable. The Parcel constructor and writeToParcel must handle
 * the seven fields in the same order: string, string, int, then four strings. CREATOR rebuilds
 * instances through that constructor, which is the only declared way to build one.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlantInfoModel implements Serializable, Parcelable {
    private String acreage;
    private String address;
    private int id;
    private String land_num;
    private String latitude;
    private String longitude;
    private String vulgo;

    /**
     * Reads fields in exactly writeToParcel's order. Swapping any two, or adding a field to only
     * one of the methods, shifts every later read and misplaces the int slot.
     */
    protected PlantInfoModel(Parcel in) {
        acreage = in.readString();
        address = in.readString();
        id = in.readInt();
        land_num = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        vulgo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acreage);
        dest.writeString(address);
        dest.writeInt(id);
        dest.writeString(land_num);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(vulgo);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlantInfoModel> CREATOR = new Creator<PlantInfoModel>() {
        @Override
        public PlantInfoModel createFromParcel(Parcel in) {
            return new PlantInfoModel(in);
        }

        @Override
        public PlantInfoModel[] newArray(int size) {
            return new PlantInfoModel[size];
        }
    };

    public String getAcreage() {
        return acreage;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getLand_num() {
        return land_num;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getVulgo() {
        return vulgo;
    }
}
