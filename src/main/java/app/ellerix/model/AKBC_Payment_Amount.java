/*
 * Holds eight whole-number amounts: pricing, net and gross fare, discount, ssr, insurance,
 * promocode discount and pgcrg. Each starts at 0 and is read or replaced through its own getter
 * and setter, and the class derives nothing from them.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_Payment_Amount implements Serializable {
    /**
     * As ints these cannot hold fractions and top out at 2,147,483,647; the setters accept any
     * int, negatives included, without checks.
     */
    int pricingFare = 0, netFare = 0, grossFare = 0, discount = 0, ssr = 0, insurance = 0, promocodeDiscount = 0, pgcrg = 0;

    public int getPricingFare() {
        return pricingFare;
    }

    public void setPricingFare(int pricingFare) {
        this.pricingFare = pricingFare;
    }

    public int getNetFare() {
        return netFare;
    }

    public void setNetFare(int netFare) {
        this.netFare = netFare;
    }

    public int getGrossFare() {
        return grossFare;
    }

    public void setGrossFare(int grossFare) {
        this.grossFare = grossFare;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getSsr() {
        return ssr;
    }

    public void setSsr(int ssr) {
        this.ssr = ssr;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getPromocodeDiscount() {
        return promocodeDiscount;
    }

    public void setPromocodeDiscount(int promocodeDiscount) {
        this.promocodeDiscount = promocodeDiscount;
    }

    public int getPgcrg() {
        return pgcrg;
    }

    public void setPgcrg(int pgcrg) {
        this.pgcrg = pgcrg;
    }
}
