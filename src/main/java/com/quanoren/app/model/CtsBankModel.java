/*
 * Wraps a list of banks, each a Serializable entry holding a Chinese name and an int id, while the
 * outer class itself is not Serializable.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class CtsBankModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String chineseName;
        private int id;

        public String getChineseName() {
            return chineseName;
        }

        public int getId() {
            return id;
        }
    }
}
