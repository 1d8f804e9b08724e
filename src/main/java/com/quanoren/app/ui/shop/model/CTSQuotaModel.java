package com.quanoren.app.ui.shop.model;

import java.util.List;

public class CTSQuotaModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
