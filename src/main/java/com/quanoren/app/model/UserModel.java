/*
 * Carries a user's account, identity, planting and payment details, laid out for Gson JSON mapping
 * and passed between Android components as a Parcelable. Most fields use snake_case names that
 * double as the JSON keys, while the nested model fields take their keys from @SerializedName. The
 * Parcel constructor and writeToParcel share one fixed field sequence, so any field added must go
 * into both at the same position. The owner and plant-info lists are left out of that sequence.
 * StepType collects the int codes that the step field takes.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementing Parcelable lets instances go into Intents and Bundles; Android finds the CREATOR
 * field below by that exact name when rebuilding them.
 */
public class UserModel implements Parcelable {
    private String invite_code; //邀请码
    private String address;	//地址
    private int allowance; //补助
    /**
     * Kept as an int like expire_at, so any time value stored here is limited to the int range.
     */
    private int allowance_updated_at; //补助结算时间
    private String avatar;	//头像
    private double average; //均价
    private String contact_phone; //联系电话
    /**
     * cotton_area is a float while plant_area is a String, so the two area values cannot be
     * compared without parsing.
     */
    private float cotton_area; //棉花面积
    private String created_at; //注册时间
    private String crop_name;	//棉花种类
    private int expire_at; //过期时间
    private String gender; //性别
    private String hand_img; //	手持身份证
    private int id;	//ID
    private String id_code; //身份证号码
    private String id_positive; //身份证正面
    private String id_reverse; //身份证背面
    private int is_identity; //是否通过身份验证
    private String mobile_phone; //手机号码
    private String nation; //民族
    private String plant_area; //种植面积
    private int plot_number; //地块数量
    private String postcode; //邮编
    private String residence; //户籍
    private int status; //用户状态
    private int step; //完成步骤（认证步骤，详见 StepType ）
    private String three_insurance; //三险一金
    private String username; //姓名
    /**
     * Gson maps the JSON key bank_card onto this differently named field; without the annotation
     * the key would have to match the Java name bankCardModels.
     */
    @SerializedName("bank_card")
    private List<BankCardModel> bankCardModels;		//绑定银行卡
    private String new_plant; //最新种植信息
    @SerializedName("area_code")
    private PlantAddressCodeModel plantCodeModel;	//地址信息
    @SerializedName("cotton_plants")
    private CottonPlantModel cottonPlantModels; //种植信息
    /**
     * Neither this list nor plantInfoModels is written to or read from the Parcel, so a copy
     * rebuilt from a Parcel has both as null even when the original held data.
     */
    @SerializedName("owner")
    private List<OwnershipModel>  ownershipModels; //权属证明
    @SerializedName("plant_info")
    private List<PlantInfoModel> plantInfoModels; //种植信息列表
    /**
     * Unlike the other annotated fields, the Java name and the JSON key are the same here, so the
     * annotation only fixes the key if the field is renamed.
     */
    @SerializedName("new_plant_code")
    private PlantCodeModel new_plant_code;
    /**
     * Starts as an empty string rather than null; with the no-argument constructor present, Gson
     * keeps this empty string when the JSON has no access_token key, but a null passed to the
     * setter replaces it and is carried through a Parcel round trip as null.
     */
    private String access_token = "";
    private String pay_password; //支付密码
    private int pay_password_status; //支付密码设置状态

    /**
     * Lets Gson and callers create an empty instance alongside the Parcel constructor; through it,
     * field initializers such as the empty access_token run.
     */
    public UserModel() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAllowance() {
        return allowance;
    }

    public void setAllowance(int allowance) {
        this.allowance = allowance;
    }

    public int getAllowance_updated_at() {
        return allowance_updated_at;
    }

    public void setAllowance_updated_at(int allowance_updated_at) {
        this.allowance_updated_at = allowance_updated_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public float getCotton_area() {
        return cotton_area;
    }

    public void setCotton_area(float cotton_area) {
        this.cotton_area = cotton_area;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHand_img() {
        return hand_img;
    }

    public void setHand_img(String hand_img) {
        this.hand_img = hand_img;
    }

    public String getNew_plant() {
        return new_plant;
    }

    public void setNew_plant(String new_plant) {
        this.new_plant = new_plant;
    }

    public PlantCodeModel getNew_plant_code() {
        return new_plant_code;
    }

    public void setNew_plant_code(PlantCodeModel new_plant_code) {
        this.new_plant_code = new_plant_code;
    }

    public CottonPlantModel getCottonPlantModels() {
        return cottonPlantModels;
    }

    public void setCottonPlantModels(CottonPlantModel cottonPlantModels) {
        this.cottonPlantModels = cottonPlantModels;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public String getId_positive() {
        return id_positive;
    }

    public void setId_positive(String id_positive) {
        this.id_positive = id_positive;
    }

    public String getId_reverse() {
        return id_reverse;
    }

    public void setId_reverse(String id_reverse) {
        this.id_reverse = id_reverse;
    }

    public int getIs_identity() {
        return is_identity;
    }

    public void setIs_identity(int is_identity) {
        this.is_identity = is_identity;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPlant_area() {
        return plant_area;
    }

    public void setPlant_area(String plant_area) {
        this.plant_area = plant_area;
    }

    public int getPlot_number() {
        return plot_number;
    }

    public void setPlot_number(int plot_number) {
        this.plot_number = plot_number;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getThree_insurance() {
        return three_insurance;
    }

    public void setThree_insurance(String three_insurance) {
        this.three_insurance = three_insurance;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public int getPay_password_status() {
        return pay_password_status;
    }

    public void setPay_password_status(int pay_password_status) {
        this.pay_password_status = pay_password_status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public List<BankCardModel> getBankCardModels() {
        return bankCardModels;
    }

    public void setBankCardModels(List<BankCardModel> bankCardModels) {
        this.bankCardModels = bankCardModels;
    }

    public PlantAddressCodeModel getPlantCodeModel() {
        return plantCodeModel;
    }

    public void setPlantCodeModel(PlantAddressCodeModel plantCodeModel) {
        this.plantCodeModel = plantCodeModel;
    }

    public List<OwnershipModel> getOwnershipModels() {
        return ownershipModels;
    }

    public void setOwnershipModels(List<OwnershipModel> ownershipModels) {
        this.ownershipModels = ownershipModels;
    }

    public List<PlantInfoModel> getPlantInfoModels() {
        return plantInfoModels;
    }

    public void setPlantInfoModels(List<PlantInfoModel> plantInfoModels) {
        this.plantInfoModels = plantInfoModels;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Reads each value in exactly the sequence writeToParcel emits it, because a Parcel stores
     * bare values without names; moving or adding one read without the matching write shifts every
     * later field and can garble data or throw. Being protected, it is reached from outside the
     * package and subclasses through CREATOR.
     */
    protected UserModel(Parcel in) {
        address = in.readString();
        allowance = in.readInt();
        allowance_updated_at = in.readInt();
        avatar = in.readString();
        average = in.readDouble();
        contact_phone = in.readString();
        cotton_area = in.readFloat();
        created_at = in.readString();
        crop_name = in.readString();
        expire_at = in.readInt();
        gender = in.readString();
        hand_img = in.readString();
        id = in.readInt();
        id_code = in.readString();
        id_positive = in.readString();
        id_reverse = in.readString();
        is_identity = in.readInt();
        mobile_phone = in.readString();
        nation = in.readString();
        plant_area = in.readString();
        plot_number = in.readInt();
        postcode = in.readString();
        residence = in.readString();
        status = in.readInt();
        step = in.readInt();
        three_insurance = in.readString();
        username = in.readString();
        // Pairs with writeTypedList: the list size is read first and each element is rebuilt by
        // BankCardModel.CREATOR; a list written as null comes back as null.
        bankCardModels = in.createTypedArrayList(BankCardModel.CREATOR);
        // readParcelable takes a class loader so it can load the class whose name writeParcelable
        // stored ahead of the data; a null nested model is written as a null name and read back as
        // null.
        plantCodeModel = in.readParcelable(PlantAddressCodeModel.class.getClassLoader());
        cottonPlantModels = in.readParcelable(CottonPlantModel.class.getClassLoader());
        // new_plant sits between the nested models in the stream, not beside the other Strings, so
        // the write side must keep this exact spot.
        new_plant = in.readString();
        new_plant_code = in.readParcelable(PlantCodeModel.class.getClassLoader());
        pay_password = in.readString();
        pay_password_status = in.readInt();
        // access_token and invite_code are the last two values; new fields appended after them on
        // both sides leave the existing order intact.
        access_token = in.readString();
        invite_code = in.readString();
    }


    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls for typed-array reads.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 signals that the flattened data holds no file descriptors.
        return 0;
    }

    // Must write in the same order as UserModel(Parcel) reads
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeInt(allowance);
        dest.writeInt(allowance_updated_at);
        dest.writeString(avatar);
        dest.writeDouble(average);
        dest.writeString(contact_phone);
        dest.writeFloat(cotton_area);
        dest.writeString(created_at);
        dest.writeString(crop_name);
        dest.writeInt(expire_at);
        dest.writeString(gender);
        dest.writeString(hand_img);
        dest.writeInt(id);
        dest.writeString(id_code);
        dest.writeString(id_positive);
        dest.writeString(id_reverse);
        dest.writeInt(is_identity);
        dest.writeString(mobile_phone);
        dest.writeString(nation);
        dest.writeString(plant_area);
        dest.writeInt(plot_number);
        dest.writeString(postcode);
        dest.writeString(residence);
        dest.writeInt(status);
        dest.writeInt(step);
        dest.writeString(three_insurance);
        dest.writeString(username);
        dest.writeTypedList(bankCardModels);
        // The flags value is passed on to each nested model's own writeToParcel.
        dest.writeParcelable(plantCodeModel, flags);
        dest.writeParcelable(cottonPlantModels, flags);
        dest.writeString(new_plant);
        dest.writeParcelable(new_plant_code, flags);
        dest.writeString(pay_password);
        dest.writeInt(pay_password_status);
        dest.writeString(access_token);
        dest.writeString(invite_code);
    }

    @Override
    public String toString() {
        // Prints only a subset of fields: new_plant, new_plant_code, plantInfoModels,
        // pay_password, pay_password_status and invite_code are left out, while nested models and
        // lists rely on their own toString.
        return "UserModel{" +
                "address='" + address + '\'' +
                ", allowance=" + allowance +
                ", allowance_updated_at=" + allowance_updated_at +
                ", avatar='" + avatar + '\'' +
                ", average=" + average +
                ", contact_phone='" + contact_phone + '\'' +
                ", cotton_area=" + cotton_area +
                ", created_at='" + created_at + '\'' +
                ", crop_name='" + crop_name + '\'' +
                ", expire_at=" + expire_at +
                ", gender='" + gender + '\'' +
                ", hand_img='" + hand_img + '\'' +
                ", id=" + id +
                ", id_code='" + id_code + '\'' +
                ", id_positive='" + id_positive + '\'' +
                ", id_reverse='" + id_reverse + '\'' +
                ", is_identity=" + is_identity +
                ", mobile_phone='" + mobile_phone + '\'' +
                ", nation='" + nation + '\'' +
                ", plant_area='" + plant_area + '\'' +
                ", plot_number=" + plot_number +
                ", postcode='" + postcode + '\'' +
                ", residence='" + residence + '\'' +
                ", status=" + status +
                ", step=" + step +
                ", three_insurance='" + three_insurance + '\'' +
                ", username='" + username + '\'' +
                ", bankCardModels=" + bankCardModels +
                ", plantCodeModel=" + plantCodeModel +
                ", cottonPlantModels=" + cottonPlantModels +
                ", ownershipModels=" + ownershipModels +
                ", access_token='" + access_token + '\'' +
                '}';
    }

    /**
     * An annotation type used here only to hold int constants for the step field; interface fields
     * are implicitly public static final, so each code is a compile-time constant usable in switch
     * cases.
     */
    public @interface StepType {
        /*
        0 还未填写任何信息
        1 已经填写 基本信息
        2 已经填写 种植信息
        3 权属证明信息
        4 保险购买信息
        5 绑定银行卡
         */
        int NO_WRITE = 0;
        int BASIC_INFO = 1;
        int PLANTING_INFO = 2;
        int INSURANCE_PURCHASE = 4;
        /**
         * Declared after INSURANCE_PURCHASE but numbered 3, so the numeric order is basic info,
         * planting, ownership, insurance, bank card, matching the block comment list; compare step
         * values by number, not by declaration order.
         */
        int OWNERSHIP = 3;
        int BINGDING_BANK = 5;

    }
}
