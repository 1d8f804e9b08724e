/*
 * Wraps a list of pesticide registration entries, each with a holder, an int id, a name and a
 * registration number; every part implements Serializable.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class CertificateNongYaoModel implements Serializable {
    private List<ObjectListBean> objectList;

    public List<ObjectListBean> getObjectList() {
        return objectList;
    }

    public static class ObjectListBean implements Serializable {
        private String holder;
        /**
         * The id reads 0 when it is not assigned, while the string fields read null.
         */
        private int id;
        private String pesticidesName;
        private String registerNumber;

        public String getHolder() {
            return holder;
        }

        public int getId() {
            return id;
        }

        public String getPesticidesName() {
            return pesticidesName;
        }

        public String getRegisterNumber() {
            return registerNumber;
        }
    }
}
