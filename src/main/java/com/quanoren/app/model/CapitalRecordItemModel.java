/*
 * Holds one record of loan_ fields together with amounts, a rate, a deadline, an account, several
 * int codes and two time strings, each behind a plain getter and setter. It extends the empty
 * BaseModel and adds no logic beyond storing values and printing them in toString. Amounts and
 * times are kept as strings, the rate is a double and the codes are ints, so numeric defaults of 0
 * look the same as real zeros.
 */
package com.quanoren.app.model;

public class CapitalRecordItemModel extends BaseModel {


    private String loan_id;
    private String product_id;
    private int loan_type;
    /**
     * loan_amount, s_amount, repayment_amount, allMoney and interest are strings. Totals need
     * parsing, and comparing them as text misorders them, e.g. "95.5" sorts after "120".
     */
    private String loan_amount;
    private String s_amount;
    /**
     * loan_rate is a double, so arithmetic on rates picks up binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double loan_rate;
    /**
     * loan_deadline, type_id, status and repayment_status are ints starting at 0, so an absent
     * value and a real 0 look the same.
     */
    private int loan_deadline;
    private String bank_account;
    private int type_id;
    private int status;
    private int repayment_status;
    private String repayment_amount;
    /**
     * created_at and repayment_time are kept as raw strings, with no parsing or format check here.
     */
    private String created_at;
    private String repayment_time;
    private String allMoney;
    private String interest;

    public String getLoan_id() {
        return loan_id;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getLoan_type() {
        return loan_type;
    }

    public void setLoan_type(int loan_type) {
        this.loan_type = loan_type;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }

    public String getS_amount() {
        return s_amount;
    }

    public void setS_amount(String s_amount) {
        this.s_amount = s_amount;
    }

    public double getLoan_rate() {
        return loan_rate;
    }

    public void setLoan_rate(double loan_rate) {
        this.loan_rate = loan_rate;
    }

    public int getLoan_deadline() {
        return loan_deadline;
    }

    public void setLoan_deadline(int loan_deadline) {
        this.loan_deadline = loan_deadline;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRepayment_status() {
        return repayment_status;
    }

    public void setRepayment_status(int repayment_status) {
        this.repayment_status = repayment_status;
    }

    public String getRepayment_amount() {
        return repayment_amount;
    }

    public void setRepayment_amount(String repayment_amount) {
        this.repayment_amount = repayment_amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(String repayment_time) {
        this.repayment_time = repayment_time;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    /**
     * Builds a one-line dump of every field. String fields are wrapped in single quotes and
     * numeric fields are not, so a null string shows as 'null' while an unset int shows as 0.
     */
    @Override
    public String toString() {
        return "CapitalRecordItemModel{" +
                "loan_id='" + loan_id + '\'' +
                ", product_id='" + product_id + '\'' +
                ", loan_type=" + loan_type +
                ", loan_amount='" + loan_amount + '\'' +
                ", s_amount='" + s_amount + '\'' +
                ", loan_rate=" + loan_rate +
                ", loan_deadline=" + loan_deadline +
                ", bank_account='" + bank_account + '\'' +
                ", type_id=" + type_id +
                ", status=" + status +
                ", repayment_status=" + repayment_status +
                ", repayment_amount='" + repayment_amount + '\'' +
                ", created_at='" + created_at + '\'' +
                ", repayment_time='" + repayment_time + '\'' +
                ", allMoney='" + allMoney + '\'' +
                ", interest='" + interest + '\'' +
                '}';
    }
}
