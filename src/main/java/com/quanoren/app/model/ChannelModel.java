/*
 * Holds a list of conversion entries, each pairing an order date with int flow and order counts.
 */
package com.quanoren.app.model;

import java.util.List;

public class ChannelModel {
    private List<ConversionBean> conversion;

    public List<ConversionBean> getConversion() {
        return conversion;
    }

    public static class ConversionBean {
        private int flowNumber;
        /**
         * The date stays a string, so sorting or comparing entries by it needs parsing first.
         */
        private String orderDate;
        private int orderNum;

        public int getFlowNumber() {
            return flowNumber;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderNum() {
            return orderNum;
        }
    }
}
