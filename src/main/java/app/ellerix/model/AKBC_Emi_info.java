/*
 * Holds one plan's values as strings: bank name, minimum amount, tenure, interest, the
 * cal_amount_month and cal_amount_year results, bin, gateway, planId and tenureId. It also holds
 * one boolean flag, and the class offers plain getters and setters for all of them. Every string
 * starts as "" and the flag as false, so an untouched instance reads as empty rather than null.
 */
package app.ellerix.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes that value, and objects serialized before the change cannot be read after it.
 */
public class AKBC_Emi_info  implements Serializable{
    String bank_name = "";
    String min_amount = "";
    String tenure = "";
    String interest = "";
    /**
     * The cal_amount values are only stored; nothing in this class derives them from min_amount,
     * tenure or interest, so they stay "" until their setters are called.
     */
    String cal_amount_year = "";
    boolean isEmiAppleacable = false;
    String  cal_amount_month = "";
    String bin = "";
    String gateway = "";
    String planId = "";
    String tenureId = "";

    public String getTenureId() {
        return tenureId;
    }

    public void setTenureId(String tenureId) {
        this.tenureId = tenureId;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public boolean isEmiAppleacable() {
        return isEmiAppleacable;
    }

    public void setIsEmiAppleacable(boolean emiAppleacable) {
        isEmiAppleacable = emiAppleacable;
    }

    public String getCal_amount_year() {
        return cal_amount_year;
    }

    public void setCal_amount_year(String cal_amount_year) {
        this.cal_amount_year = cal_amount_year;
    }

    public String getCal_amount_month() {
        return cal_amount_month;
    }

    public void setCal_amount_month(String cal_amount_month) {
        this.cal_amount_month = cal_amount_month;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }


}
