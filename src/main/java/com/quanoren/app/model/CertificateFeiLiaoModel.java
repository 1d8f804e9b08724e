/*
 * Wraps a list of fertilizer registration entries, each holding a business name, product name and
 * type, registration number and technical indicators as text. The outer class and its entries
 * implement Serializable, so the whole object can be serialized as long as the list implementation
 * is serializable too.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class CertificateFeiLiaoModel implements Serializable {
    private List<FertilizerRegistlistBean> fertilizerRegistlist;

    public List<FertilizerRegistlistBean> getFertilizerRegistlist() {
        return fertilizerRegistlist;
    }

    public static class FertilizerRegistlistBean implements Serializable {
        private String businessName;
        private String productName;
        private String productType;
        private String registNumber;
        /**
         * The indicators are kept as a single unparsed string.
         */
        private String technicalIndicators;

        public String getBusinessName() {
            return businessName;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductType() {
            return productType;
        }

        public String getRegistNumber() {
            return registNumber;
        }

        public String getTechnicalIndicators() {
            return technicalIndicators;
        }
    }
}
