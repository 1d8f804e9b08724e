/*
 * Carries six long values between Android components by flattening them into a Parcel and
 * rebuilding them through the CREATOR factory. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel stores raw values with no names attached.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlantCodeModel implements Parcelable {

    private long code1;
    private long code2;
    private long code3;
    private long code4;
    private long code5;
    private long code6;

    /**
     * This is the only constructor, so instances come from CREATOR or from subclasses. Reads must
     * follow the writeToParcel order, code1 through code6, or each value lands in the wrong field.
     */
    protected PlantCodeModel(Parcel in) {
        code1 = in.readLong();
        code2 = in.readLong();
        code3 = in.readLong();
        code4 = in.readLong();
        code5 = in.readLong();
        code6 = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code1);
        dest.writeLong(code2);
        dest.writeLong(code3);
        dest.writeLong(code4);
        dest.writeLong(code5);
        dest.writeLong(code6);
    }

    @Override
    public int describeContents() {
        // Zero means the contents include no file descriptors, which holds because every field is
        // a primitive long.
        return 0;
    }

    public static final Creator<PlantCodeModel> CREATOR = new Creator<PlantCodeModel>() {
        @Override
        public PlantCodeModel createFromParcel(Parcel in) {
            return new PlantCodeModel(in);
        }

        @Override
        public PlantCodeModel[] newArray(int size) {
            return new PlantCodeModel[size];
        }
    };

    public long getCode1() {
        return code1;
    }

    public void setCode1(long code1) {
        this.code1 = code1;
    }

    public long getCode2() {
        return code2;
    }

    public void setCode2(long code2) {
        this.code2 = code2;
    }

    public long getCode3() {
        return code3;
    }

    public void setCode3(long code3) {
        this.code3 = code3;
    }

    public long getCode4() {
        return code4;
    }

    public void setCode4(long code4) {
        this.code4 = code4;
    }

    public long getCode5() {
        return code5;
    }

    public void setCode5(long code5) {
        this.code5 = code5;
    }

    public long getCode6() {
        return code6;
    }

    public void setCode6(long code6) {
        this.code6 = code6;
    }
}
