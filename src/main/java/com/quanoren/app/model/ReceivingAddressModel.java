/*
 * Represents a delivery address (consignee, phone, address text, place code and data, default
 * marker) that is edited through setters and moved between Android components as a Parcelable. The
 * only declared constructor reads a Parcel. id has a getter but no setter, so it keeps the value
 * the parcel supplied.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceivingAddressModel implements Parcelable {
    private String address;
    private String consignee;
    private String id;
    /**
     * is_default is an int, not a boolean, and it is written with writeInt and read back with
     * readInt.
     */
    private int is_default;
    private String phone;
    private String place_code;
    private String place_data;

    /**
     * Field order must match writeToParcel exactly: six strings around a single int in fourth
     * place. A mismatch shifts every later field and misreads is_default.
     */
    protected ReceivingAddressModel(Parcel in) {
        address = in.readString();
        consignee = in.readString();
        id = in.readString();
        is_default = in.readInt();
        phone = in.readString();
        place_code = in.readString();
        place_data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(consignee);
        dest.writeString(id);
        dest.writeInt(is_default);
        dest.writeString(phone);
        dest.writeString(place_code);
        dest.writeString(place_data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field must be public, static and named CREATOR for Android to find it when unparceling.
     */
    public static final Creator<ReceivingAddressModel> CREATOR = new Creator<ReceivingAddressModel>() {
        @Override
        public ReceivingAddressModel createFromParcel(Parcel in) {
            return new ReceivingAddressModel(in);
        }

        @Override
        public ReceivingAddressModel[] newArray(int size) {
            return new ReceivingAddressModel[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getId() {
        return id;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlace_code() {
        return place_code;
    }

    public void setPlace_code(String place_code) {
        this.place_code = place_code;
    }

    public String getPlace_data() {
        return place_data;
    }

    public void setPlace_data(String place_data) {
        this.place_data = place_data;
    }
}
