/*
 * Carries sixteen int fields and one bank-code string, and moves them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor form a pair: the first writes the
 * seventeen fields in a fixed order and the second reads them back in exactly that order, with
 * CREATOR tying the constructor to the framework. Getters and setters expose each field one to
 * one, and initialize resets only part of the state.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CottonPlantModel implements Parcelable{

    private int is_authenticate;
    private int is_admin;
    private int cotton_id;
    private int is_certification;
    private int yahua_status;
    private int shanghu_status;
    private int nongzi_status;
    private int changjia_status;
    private int grade_status;
    private int nd_status;
    private int nongji_company_status;
    private int nongji_shou_status;
    private int nongjishou_id;
    /**
     * The only non-int field; it starts as null and is written with writeString, which carries
     * null through a parcel, so a round trip can give back null.
     */
    private String ndpay_bankcode;
    private int type;
    private int tpy_status;
    private int coo_status;

    /**
     * Leaves every int at 0 and ndpay_bankcode at null until the setters fill them.
     */
    public CottonPlantModel() {
    }

    /**
     * Rebuilds an instance from a parcel. Reads must follow the write order in writeToParcel field
     * for field; a parcel is a flat sequence of values, so swapping two reads, or adding a field
     * to only one side, shifts every later value, e.g. moving type ahead of ndpay_bankcode would
     * put wrong values in both.
     */
    protected CottonPlantModel(Parcel in) {
        is_authenticate = in.readInt();
        is_admin = in.readInt();
        cotton_id = in.readInt();
        is_certification = in.readInt();
        yahua_status = in.readInt();
        shanghu_status = in.readInt();
        nongzi_status = in.readInt();
        changjia_status = in.readInt();
        grade_status = in.readInt();
        nd_status = in.readInt();
        nongji_company_status = in.readInt();
        nongji_shou_status = in.readInt();
        nongjishou_id = in.readInt();
        // Read with readString in the fourteenth position, matching the single writeString in
        // writeToParcel.
        ndpay_bankcode = in.readString();
        type = in.readInt();
        tpy_status = in.readInt();
        coo_status = in.readInt();
    }

    public int getIs_authenticate() {
        return is_authenticate;
    }

    public void setIs_authenticate(int is_authenticate) {
        this.is_authenticate = is_authenticate;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getCotton_id() {
        return cotton_id;
    }

    public void setCotton_id(int cotton_id) {
        this.cotton_id = cotton_id;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public int getYahua_status() {
        return yahua_status;
    }

    public void setYahua_status(int yahua_status) {
        this.yahua_status = yahua_status;
    }

    public int getShanghu_status() {
        return shanghu_status;
    }

    public void setShanghu_status(int shanghu_status) {
        this.shanghu_status = shanghu_status;
    }

    public int getNongzi_status() {
        return nongzi_status;
    }

    public void setNongzi_status(int nongzi_status) {
        this.nongzi_status = nongzi_status;
    }

    public int getChangjia_status() {
        return changjia_status;
    }

    public void setChangjia_status(int changjia_status) {
        this.changjia_status = changjia_status;
    }

    public int getGrade_status() {
        return grade_status;
    }

    public void setGrade_status(int grade_status) {
        this.grade_status = grade_status;
    }

    public int getNd_status() {
        return nd_status;
    }

    public void setNd_status(int nd_status) {
        this.nd_status = nd_status;
    }

    public int getNongji_company_status() {
        return nongji_company_status;
    }

    public void setNongji_company_status(int nongji_company_status) {
        this.nongji_company_status = nongji_company_status;
    }

    public int getNongji_shou_status() {
        return nongji_shou_status;
    }

    public void setNongji_shou_status(int nongji_shou_status) {
        this.nongji_shou_status = nongji_shou_status;
    }

    public int getNongjishou_id() {
        return nongjishou_id;
    }

    public void setNongjishou_id(int nongjishou_id) {
        this.nongjishou_id = nongjishou_id;
    }

    public String getNdpay_bankcode() {
        return ndpay_bankcode;
    }

    public void setNdpay_bankcode(String ndpay_bankcode) {
        this.ndpay_bankcode = ndpay_bankcode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTpy_status() {
        return tpy_status;
    }

    public void setTpy_status(int tpy_status) {
        this.tpy_status = tpy_status;
    }

    public int getCoo_status() {
        return coo_status;
    }

    public void setCoo_status(int coo_status) {
        this.coo_status = coo_status;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is not used, since
     * every value is a plain int or string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_authenticate);
        dest.writeInt(is_admin);
        dest.writeInt(cotton_id);
        dest.writeInt(is_certification);
        dest.writeInt(yahua_status);
        dest.writeInt(shanghu_status);
        dest.writeInt(nongzi_status);
        dest.writeInt(changjia_status);
        dest.writeInt(grade_status);
        dest.writeInt(nd_status);
        dest.writeInt(nongji_company_status);
        dest.writeInt(nongji_shou_status);
        dest.writeInt(nongjishou_id);
        // The only string write; keep it in the same position as the readString in the Parcel
        // constructor.
        dest.writeString(ndpay_bankcode);
        dest.writeInt(type);
        dest.writeInt(tpy_status);
        dest.writeInt(coo_status);
    }

    /**
     * The framework finds this public static final field by its name, CREATOR, to unparcel the
     * class, so the name must stay; createFromParcel simply defers to the Parcel constructor.
     */
    public static final Creator<CottonPlantModel> CREATOR = new Creator<CottonPlantModel>() {
        @Override
        public CottonPlantModel createFromParcel(Parcel in) {
            return new CottonPlantModel(in);
        }

        @Override
        public CottonPlantModel[] newArray(int size) {
            return new CottonPlantModel[size];
        }
    };

    /**
     * Sets six status fields to 0 and leaves the rest, including grade_status, nd_status,
     * tpy_status, coo_status, type and the ids, untouched; on a model read from a parcel it clears
     * only those six.
     */
    public void initialize(){
        yahua_status = 0;
        shanghu_status = 0;
        nongzi_status = 0;
        changjia_status = 0;
        nongji_shou_status = 0;
        nongji_company_status = 0;
    }

}
