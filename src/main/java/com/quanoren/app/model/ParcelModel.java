/*
 * Parcelable container of two typed lists, ImgBean and PlantBean, for passing between Android
 * components. Each class writes its fields in writeToParcel and reads them back in the same order
 * in its Parcel constructor. The parcel stores no field names, so a mismatched order silently puts
 * values into the wrong fields. The outer writer hands each list to writeTypedList, which calls
 * each element's writeToParcel, and the reader rebuilds the elements through each nested CREATOR.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelModel implements Parcelable {
    private List<ImgBean> img;
    private List<PlantBean> plant;

    /**
     * The only constructor is protected and reads from a Parcel, so instances come from CREATOR,
     * this package or a subclass; lists are read img then plant, matching the write order.
     */
    protected ParcelModel(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so img and plant can
        // come back null.
        img = in.createTypedArrayList(ImgBean.CREATOR);
        plant = in.createTypedArrayList(PlantBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null marker for a null list, which lets a model with missing
        // lists still round-trip.
        dest.writeTypedList(img);
        dest.writeTypedList(plant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must be public, static and named exactly CREATOR, since Parcel looks it up by that name.
     */
    public static final Creator<ParcelModel> CREATOR = new Creator<ParcelModel>() {
        @Override
        public ParcelModel createFromParcel(Parcel in) {
            return new ParcelModel(in);
        }

        @Override
        public ParcelModel[] newArray(int size) {
            return new ParcelModel[size];
        }
    };

    public List<ImgBean> getImg() {
        return img;
    }

    public List<PlantBean> getPlant() {
        return plant;
    }

    public static class ImgBean implements Parcelable {
        private int id;
        private String img;
        private String img_type;
        private String thumb;

        /**
         * This no-arg constructor lets ImgBean be built and filled through setters, unlike
         * PlantBean, which has only the Parcel constructor.
         */
        public ImgBean() {
        }

        /**
         * The order id, img, img_type, thumb must match writeToParcel; the int comes first, so a
         * reordering would misread every later string.
         */
        protected ImgBean(Parcel in) {
            id = in.readInt();
            img = in.readString();
            img_type = in.readString();
            thumb = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(img);
            dest.writeString(img_type);
            dest.writeString(thumb);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Passed to createTypedArrayList in ParcelModel's constructor to rebuild each image entry.
         */
        public static final Creator<ImgBean> CREATOR = new Creator<ImgBean>() {
            @Override
            public ImgBean createFromParcel(Parcel in) {
                return new ImgBean(in);
            }

            @Override
            public ImgBean[] newArray(int size) {
                return new ImgBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * img_type and thumb have setters but no getters, so once set they are read only by
         * writeToParcel.
         */
        public void setImg_type(String img_type) {
            this.img_type = img_type;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    public static class PlantBean implements Parcelable {
        private String acreage;
        private String address;
        private int id;
        private String land_num;
        private String latitude;
        private String longitude;
        private String vulgo;

        /**
         * Seven fields read in write order, with id as the one int in the middle; reading it as a
         * string would misalign every later field.
         */
        protected PlantBean(Parcel in) {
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by ParcelModel's constructor to rebuild each plant entry from the parcel.
         */
        public static final Creator<PlantBean> CREATOR = new Creator<PlantBean>() {
            @Override
            public PlantBean createFromParcel(Parcel in) {
                return new PlantBean(in);
            }

            @Override
            public PlantBean[] newArray(int size) {
                return new PlantBean[size];
            }
        };

        /**
         * PlantBean has getters only, so its values cannot change after unparceling.
         */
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

        /**
         * latitude and longitude are strings, so any map or distance use needs parsing first.
         */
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
}
