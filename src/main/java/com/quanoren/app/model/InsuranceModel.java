/*
 * Parcelable record with a long list of fields, mostly strings, plus two ints, four nested
 * Parcelable objects and a typed list of PlotInfoModel, so an instance can travel through an
 * Android Parcel, as Intents and Bundles use. writeToParcel flattens every field in one fixed
 * order, the Parcel constructor reads them back in exactly that order, and CREATOR links the two
 * for the framework. The nested CateTypeModel, Category_nameBean, IsBuyModel and SignedModel
 * follow the same write-then-read pattern, and a few setters let code change is_buy, signed,
 * o_water and product_id after loading.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * describeContents, writeToParcel and a static CREATOR are the three pieces the Parcelable
 * contract needs; the framework finds CREATOR by reflection, so it must stay public static final
 * and keep that name.
 */
public class InsuranceModel implements Parcelable {
    /**
     * Fields are declared in name order, and both the Parcel constructor and writeToParcel walk
     * them in this same order; a field added here must be added at the same position in both
     * methods, or every later value is read into the wrong field.
     */
    private String amount;
    private String area;
    private String c_ply_no;
    private CateTypeModel cate_id;
    private Category_nameBean category_name;
    private String compensation_url;
    private String cooperative;
    private String cotton_area;
    private String created_at;
    private String dead_end_time;
    private String dead_start_time;
    private String deadline;
    private String describe;
    private String detail_url;
    private String exten_code;
    private String id_code;
    private String image_url;
    private String ins_obj;
    private String insurance_amount;
    private String insurance_nature;
    private String insurers_information;
    private IsBuyModel is_buy;
    private String mas_info;
    private String mechanism;
    private String mechanism_code;
    private String n_tgt_fld1;
    private String n_tgt_fld2;
    private String n_tgt_fld3;
    private String n_tgt_fld4;
    private String n_tgt_fld5;
    private String n_tgt_fld6;
    private String n_tgt_fld7;
    private String n_tgt_fld8;
    private String name;
    private String o_water;
    private String pay_amount;
    private String pay_date_time;
    /**
     * pay_status and status are the only int fields; they are written with writeInt, read with
     * readInt, and default to 0 when never set.
     */
    private int pay_status;
    private String pay_way;
    private String plant_area;
    private List<PlotInfoModel> plot_info;
    private String premium;
    private String price;
    private String product_id;
    private String rate;
    private String reject;
    private String risk_name;
    private String service_time;
    private SignedModel signed;
    private String special_agreement;
    private String start_end_time;
    private int status;
    private String take_effect;
    private String username;

    public @interface PayStatus {
    }

    /**
     * Same shape as PayStatus: an empty annotation type with no elements.
     */
    public @interface OrderStatus {
    }

    /**
     * Public no-arg constructor leaves every field null or 0, for code that builds an instance and
     * then calls the setters, or for reflection.
     */
    public InsuranceModel() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, since a Parcel is an untyped byte
     * stream with a moving cursor. For example, amount is written first and area second; if this
     * constructor read area first, area would receive the amount text. Reading an int where a
     * string was written shifts the cursor and corrupts every field after it.
     */
    protected InsuranceModel(Parcel in) {
        amount = in.readString();
        area = in.readString();
        c_ply_no = in.readString();
        // Nested objects are read with the nested class's own class loader; a null loader would
        // fall back to the framework loader, which cannot see app classes, and unparceling would
        // fail.
        cate_id = in.readParcelable(CateTypeModel.class.getClassLoader());
        category_name = in.readParcelable(Category_nameBean.class.getClassLoader());
        compensation_url = in.readString();
        cooperative = in.readString();
        cotton_area = in.readString();
        created_at = in.readString();
        dead_end_time = in.readString();
        dead_start_time = in.readString();
        deadline = in.readString();
        describe = in.readString();
        detail_url = in.readString();
        exten_code = in.readString();
        id_code = in.readString();
        image_url = in.readString();
        ins_obj = in.readString();
        insurance_amount = in.readString();
        insurance_nature = in.readString();
        insurers_information = in.readString();
        is_buy = in.readParcelable(IsBuyModel.class.getClassLoader());
        mas_info = in.readString();
        mechanism = in.readString();
        mechanism_code = in.readString();
        n_tgt_fld1 = in.readString();
        n_tgt_fld2 = in.readString();
        n_tgt_fld3 = in.readString();
        n_tgt_fld4 = in.readString();
        n_tgt_fld5 = in.readString();
        n_tgt_fld6 = in.readString();
        n_tgt_fld7 = in.readString();
        n_tgt_fld8 = in.readString();
        name = in.readString();
        o_water = in.readString();
        pay_amount = in.readString();
        pay_date_time = in.readString();
        pay_status = in.readInt();
        pay_way = in.readString();
        plant_area = in.readString();
        // Pairs with writeTypedList: a null list was written as a count of -1 and comes back as
        // null, an empty list comes back empty, and PlotInfoModel must supply the CREATOR used to
        // build each element.
        plot_info = in.createTypedArrayList(PlotInfoModel.CREATOR);
        premium = in.readString();
        price = in.readString();
        product_id = in.readString();
        rate = in.readString();
        reject = in.readString();
        risk_name = in.readString();
        service_time = in.readString();
        signed = in.readParcelable(SignedModel.class.getClassLoader());
        special_agreement = in.readString();
        start_end_time = in.readString();
        status = in.readInt();
        take_effect = in.readString();
        username = in.readString();
    }

    /**
     * Writes each field once in declaration order; strings and ints go in directly, and nested
     * objects go through writeParcelable, which records the class name first so readParcelable can
     * find the matching CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(area);
        dest.writeString(c_ply_no);
        // flags is forwarded so nested objects see the same write context as this one; a null
        // nested object is written as a null marker and read back as null.
        dest.writeParcelable(cate_id, flags);
        dest.writeParcelable(category_name, flags);
        dest.writeString(compensation_url);
        dest.writeString(cooperative);
        dest.writeString(cotton_area);
        dest.writeString(created_at);
        dest.writeString(dead_end_time);
        dest.writeString(dead_start_time);
        dest.writeString(deadline);
        dest.writeString(describe);
        dest.writeString(detail_url);
        dest.writeString(exten_code);
        dest.writeString(id_code);
        dest.writeString(image_url);
        dest.writeString(ins_obj);
        dest.writeString(insurance_amount);
        dest.writeString(insurance_nature);
        dest.writeString(insurers_information);
        dest.writeParcelable(is_buy, flags);
        dest.writeString(mas_info);
        dest.writeString(mechanism);
        dest.writeString(mechanism_code);
        dest.writeString(n_tgt_fld1);
        dest.writeString(n_tgt_fld2);
        dest.writeString(n_tgt_fld3);
        dest.writeString(n_tgt_fld4);
        dest.writeString(n_tgt_fld5);
        dest.writeString(n_tgt_fld6);
        dest.writeString(n_tgt_fld7);
        dest.writeString(n_tgt_fld8);
        dest.writeString(name);
        dest.writeString(o_water);
        dest.writeString(pay_amount);
        dest.writeString(pay_date_time);
        dest.writeInt(pay_status);
        dest.writeString(pay_way);
        dest.writeString(plant_area);
        // writeTypedList writes the count, then each element without its class name, which is why
        // the reader must name PlotInfoModel.CREATOR explicitly.
        dest.writeTypedList(plot_info);
        dest.writeString(premium);
        dest.writeString(price);
        dest.writeString(product_id);
        dest.writeString(rate);
        dest.writeString(reject);
        dest.writeString(risk_name);
        dest.writeString(service_time);
        dest.writeParcelable(signed, flags);
        dest.writeString(special_agreement);
        dest.writeString(start_end_time);
        dest.writeInt(status);
        dest.writeString(take_effect);
        dest.writeString(username);
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null, used when the framework reads arrays of this type.
     */
    public static final Creator<InsuranceModel> CREATOR = new Creator<InsuranceModel>() {
        @Override
        public InsuranceModel createFromParcel(Parcel in) {
            return new InsuranceModel(in);
        }

        @Override
        public InsuranceModel[] newArray(int size) {
            return new InsuranceModel[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getArea() {
        return area;
    }

    public String getC_ply_no() {
        return c_ply_no;
    }

    public CateTypeModel getCate_id() {
        return cate_id;
    }

    public Category_nameBean getCategory_name() {
        return category_name;
    }

    public String getCompensation_url() {
        return compensation_url;
    }

    public String getCooperative() {
        return cooperative;
    }

    public String getCotton_area() {
        return cotton_area;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDead_end_time() {
        return dead_end_time;
    }

    public String getDead_start_time() {
        return dead_start_time;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getExten_code() {
        return exten_code;
    }

    public String getId_code() {
        return id_code;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIns_obj() {
        return ins_obj;
    }

    public String getInsurance_amount() {
        return insurance_amount;
    }

    public String getInsurance_nature() {
        return insurance_nature;
    }

    public String getInsurers_information() {
        return insurers_information;
    }

    public IsBuyModel getIs_buy() {
        return is_buy;
    }

    /**
     * Replaces the is_buy object; it does not touch this model's own o_water, which is a separate
     * field from IsBuyModel's o_water.
     */
    public void setIs_buy(IsBuyModel is_buy) {
        this.is_buy = is_buy;
    }

    public String getMas_info() {
        return mas_info;
    }

    public String getMechanism() {
        return mechanism;
    }

    public String getMechanism_code() {
        return mechanism_code;
    }

    public String getN_tgt_fld1() {
        return n_tgt_fld1;
    }

    public String getN_tgt_fld2() {
        return n_tgt_fld2;
    }

    public String getN_tgt_fld3() {
        return n_tgt_fld3;
    }

    public String getN_tgt_fld4() {
        return n_tgt_fld4;
    }

    public String getN_tgt_fld5() {
        return n_tgt_fld5;
    }

    public String getN_tgt_fld6() {
        return n_tgt_fld6;
    }

    public String getN_tgt_fld7() {
        return n_tgt_fld7;
    }

    public String getN_tgt_fld8() {
        return n_tgt_fld8;
    }

    public String getName() {
        return name;
    }

    public String getO_water() {
        return o_water;
    }

    /**
     * Sets only the outer o_water; any IsBuyModel held in is_buy keeps its own o_water unchanged,
     * so callers needing both in step must set both.
     */
    public void setO_water(String o_water) {
        this.o_water = o_water;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPay_date_time() {
        return pay_date_time;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getPlant_area() {
        return plant_area;
    }

    public List<PlotInfoModel> getPlot_info() {
        return plot_info;
    }

    public String getPremium() {
        return premium;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    /**
     * product_id is kept as a string; this setter stores the value as given, with no format check.
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getRate() {
        return rate;
    }

    public String getReject() {
        return reject;
    }

    public String getRisk_name() {
        return risk_name;
    }

    public String getService_time() {
        return service_time;
    }

    public SignedModel getSigned() {
        return signed;
    }

    /**
     * Replaces the nested SignedModel reference; the object passed in is shared, not copied, so
     * later changes to it show through this model.
     */
    public void setSigned(SignedModel signed) {
        this.signed = signed;
    }

    public String getSpecial_agreement() {
        return special_agreement;
    }

    public String getStart_end_time() {
        return start_end_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTake_effect() {
        return take_effect;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Has only the protected Parcel constructor, so code outside this package cannot build one
     * with new; instances come from a Parcel through CREATOR or from reflection.
     */
    public static class CateTypeModel implements Parcelable {
        private int cate_id;
        private String cate_name;

        /**
         * Another empty annotation type, nested here, with no elements.
         */
        public @interface CateType {
        }

        /**
         * Reads cate_id as an int, then cate_name as a string, the same order writeToParcel uses
         * below.
         */
        protected CateTypeModel(Parcel in) {
            cate_id = in.readInt();
            cate_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(cate_id);
            dest.writeString(cate_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CateTypeModel> CREATOR = new Creator<CateTypeModel>() {
            @Override
            public CateTypeModel createFromParcel(Parcel in) {
                return new CateTypeModel(in);
            }

            @Override
            public CateTypeModel[] newArray(int size) {
                return new CateTypeModel[size];
            }
        };

        public int getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }
    }

    /**
     * Single-string Parcelable that, from outside this package, can only be built from a Parcel.
     */
    public static class Category_nameBean implements Parcelable {
        private String product_type;

        protected Category_nameBean(Parcel in) {
            product_type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(product_type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Category_nameBean> CREATOR = new Creator<Category_nameBean>() {
            @Override
            public Category_nameBean createFromParcel(Parcel in) {
                return new Category_nameBean(in);
            }

            @Override
            public Category_nameBean[] newArray(int size) {
                return new Category_nameBean[size];
            }
        };

        public String getProduct_type() {
            return product_type;
        }
    }

    /**
     * Unlike CateTypeModel and Category_nameBean, this type has a public constructor and setters,
     * so code can create or edit one and attach it with setIs_buy.
     */
    public static class IsBuyModel implements Parcelable {
        private String message;
        private String o_water;
        private int status;

        public IsBuyModel() {
        }

        /**
         * Order is message, o_water, then status as an int, matching writeToParcel; message and
         * o_water may be null and round-trip as null.
         */
        protected IsBuyModel(Parcel in) {
            message = in.readString();
            o_water = in.readString();
            status = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message);
            dest.writeString(o_water);
            dest.writeInt(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IsBuyModel> CREATOR = new Creator<IsBuyModel>() {
            @Override
            public IsBuyModel createFromParcel(Parcel in) {
                return new IsBuyModel(in);
            }

            @Override
            public IsBuyModel[] newArray(int size) {
                return new IsBuyModel[size];
            }
        };

        public void setMessage(String message) {
            this.message = message;
        }

        public String getO_water() {
            return o_water;
        }

        public void setO_water(String o_water) {
            this.o_water = o_water;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status is an int with no range check; any value, including a negative one, is stored and
         * written as is.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Holds one int status; it can be built with new, set through setStatus, then attached with
     * setSigned.
     */
    public static class SignedModel implements Parcelable {
        private int status;

        public SignedModel() {
        }

        /**
         * Reads the single int written by writeToParcel; a fresh SignedModel with no setter call
         * parcels a status of 0.
         */
        protected SignedModel(Parcel in) {
            status = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SignedModel> CREATOR = new Creator<SignedModel>() {
            @Override
            public SignedModel createFromParcel(Parcel in) {
                return new SignedModel(in);
            }

            @Override
            public SignedModel[] newArray(int size) {
                return new SignedModel[size];
            }
        };

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
