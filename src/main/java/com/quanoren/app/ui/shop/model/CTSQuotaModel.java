package com.quanoren.app.ui.shop.model;

import java.util.List;

public class CTSQuotaModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One quota entry: name, percent and amount as text, with its child entries (null when it has none).
     */
    public static class DataBean {
        private String difName;
        private String difPer;
        private String difMoney;
        private List<DataBean> differentiationEntityList;

        public String getDifName() {
            return difName;
        }

        public String getDifPer() {
            return difPer;
        }

        public String getDifMoney() {
            return difMoney;
        }

        public List<DataBean> getDifferentiationEntityList() {
            return differentiationEntityList;
        }
    }
}
