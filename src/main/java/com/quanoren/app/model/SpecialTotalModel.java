/*
 * Wraps a list of dated sale entries, each holding the date, sale amount and rate as unparsed
 * Strings.
 */
package com.quanoren.app.model;

import java.util.List;

public class SpecialTotalModel {

    /**
     * Null until set, so callers that iterate it must treat a missing list separately from an
     * empty one.
     */
    private List<DataSaleBean> dataSale;

    public List<DataSaleBean> getDataSale() {
        return dataSale;
    }

    public void setDataSale(List<DataSaleBean> dataSale) {
        this.dataSale = dataSale;
    }

    /**
     * Static nested, so entries can be created without an outer instance.
     */
    public static class DataSaleBean {

        private String orderDate;
        private String orderSale;
        private String rate;

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getOrderSale() {
            return orderSale;
        }

        public void setOrderSale(String orderSale) {
            this.orderSale = orderSale;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
