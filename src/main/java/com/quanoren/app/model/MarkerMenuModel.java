/*
 * Read-only holder of a list of DataBean entries, which declare no fields.
 */
package com.quanoren.app.model;

import java.util.List;

public class MarkerMenuModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
