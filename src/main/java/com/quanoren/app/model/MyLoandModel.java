/*
 * Read-only loan summary with a nested StatusBean and a list of ViewBean entries. Only ViewBean
 * implements Parcelable; the outer class and StatusBean do not. So a whole MyLoandModel cannot be
 * written to a Parcel, though its view list can.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyLoandModel {
    private String created_at;
    private String cust_mgr_mobile;
    private String cust_mgr_name;
    private String loan_pro;
    private String loan_pro_img;
    /**
     * Status sits one level down, so reading it takes getStatus().getStatus() with a null check on
     * the bean between.
     */
    private StatusBean status;
    private ArrayList<ViewBean> view;

    public String getCreated_at() {
        return created_at;
    }

    public String getCust_mgr_mobile() {
        return cust_mgr_mobile;
    }

    public String getCust_mgr_name() {
        return cust_mgr_name;
    }

    public String getLoan_pro() {
        return loan_pro;
    }

    public String getLoan_pro_img() {
        return loan_pro_img;
    }

    public StatusBean getStatus() {
        return status;
    }

    public ArrayList<ViewBean> getView() {
        return view;
    }

    public static class StatusBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class ViewBean implements Parcelable {
        private String content;
        private String created_at;

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other swaps content and created_at.
         */
        protected ViewBean(Parcel in) {
            content = in.readString();
            created_at = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(created_at);
        }

        /**
         * Zero means no file descriptors are among the written values.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable needs this public static field named CREATOR; the framework finds it by that
         * name to rebuild ViewBean objects.
         */
        public static final Creator<ViewBean> CREATOR = new Creator<ViewBean>() {
            @Override
            public ViewBean createFromParcel(Parcel in) {
                return new ViewBean(in);
            }

            @Override
            public ViewBean[] newArray(int size) {
                return new ViewBean[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
