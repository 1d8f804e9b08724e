/*
 * Extends BaseModel with the options for a loan application (term months, purposes and repayment
 * ways) plus the user's bank card, loan rate and username. The outer class and every nested bean
 * implement Serializable, so the object graph can be serialized as long as each list it holds is
 * also serializable.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class CapitalHelpApplyForModel extends BaseModel implements Serializable {
    private String bank_card;
    /**
     * The rate is text, so it must be parsed before any calculation.
     */
    private String loan_rate;
    private List<Loan_timeBean> loan_time;
    private List<PurposeBean> purpose;
    private List<Repayment_wayBean> repayment_way;
    private String username;

    public String getBank_card() {
        return bank_card;
    }

    public String getLoan_rate() {
        return loan_rate;
    }

    public List<Loan_timeBean> getLoan_time() {
        return loan_time;
    }

    public List<PurposeBean> getPurpose() {
        return purpose;
    }

    public List<Repayment_wayBean> getRepayment_way() {
        return repayment_way;
    }

    public String getUsername() {
        return username;
    }

    public static class Loan_timeBean implements Serializable {
        /**
         * The month count is kept as a string, not a number.
         */
        private String month;

        public String getMonth() {
            return month;
        }
    }

    public static class PurposeBean implements Serializable {
        private String id;
        private String type_content;

        public String getId() {
            return id;
        }

        public String getType_content() {
            return type_content;
        }
    }

    public static class Repayment_wayBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
