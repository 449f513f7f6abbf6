/*
 * Holds eight fare and charge amounts for a payment as doubles, each with a plain getter and
 * setter. The setters store values unchecked, and no total or other derived amount is computed.
 * Being Serializable, an instance can be passed or stored as a single value.
 */
package app.fenrarix.model;

import java.io.Serializable;

public class AKBC_Kuwait_Payment_Amount implements Serializable{

    /**
     * The fields are package-private, so other classes in this package can use them without the
     * accessors. Any amount never set reads as 0.0.
     */
    double netFare=0.0, pricingFare=0.0, grossFare=0.0, discount=0.0, ssr=0.0, insurance=0.0, promocodeDiscount=0.0, pgcrg=0.0;

    public double getNetFare() {
        return netFare;
    }

    public void setNetFare(double netFare) {
        this.netFare = netFare;
    }

    public double getPricingFare() {
        return pricingFare;
    }

    public void setPricingFare(double pricingFare) {
        this.pricingFare = pricingFare;
    }

    public double getGrossFare() {
        return grossFare;
    }

    public void setGrossFare(double grossFare) {
        this.grossFare = grossFare;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getSsr() {
        return ssr;
    }

    public void setSsr(double ssr) {
        this.ssr = ssr;
    }

    public double getInsurance() {
        return insurance;
    }

    public void setInsurance(double insurance) {
        this.insurance = insurance;
    }

    public double getPromocodeDiscount() {
        return promocodeDiscount;
    }

    public void setPromocodeDiscount(double promocodeDiscount) {
        this.promocodeDiscount = promocodeDiscount;
    }

    public double getPgcrg() {
        return pgcrg;
    }

    public void setPgcrg(double pgcrg) {
        this.pgcrg = pgcrg;
    }
}
