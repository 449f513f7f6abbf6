/*
 * A mutable holder in which every field is a String with a plain getter and setter, so nothing is
 * checked or converted on the way in. Empty, null or malformed values pass through as given. It
 * implements Serializable with no serialVersionUID, so the JVM computes one from the class shape.
 * Adding or removing a field changes that value and breaks reading instances serialized earlier.
 */
package app.selmero.model;

import java.io.Serializable;

/**
 * A saved card as the saved-card screens show and pay it: gateway token, CVV typed for this payment, bank, expiry, type, last 4 digits, holder and BIN.
 */
public class AKBC_Save_cards_list implements Serializable {

    private String token;
    private String token_id;
    /**
     * None of these fields is transient, so this value is written out with the rest whenever the
     * object is serialized.
     */
    private String cvv;
    private String bank_name;
    private String bank_code;
    /**
     * The expiry is held as two separate strings, and nothing here ties them together or checks
     * their format.
     */
    private String card_exp_date;
    private String card_exp_yr;
    private String card_type;
    private String card_number;
    private String card_holder_name;
    /**
     * As a String it keeps any leading zero that a number type would drop.
     */
    private String first_6_digit;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getCard_exp_date() {
        return card_exp_date;
    }

    public void setCard_exp_date(String card_exp_date) {
        this.card_exp_date = card_exp_date;
    }

    public String getCard_exp_yr() {
        return card_exp_yr;
    }

    public void setCard_exp_yr(String card_exp_yr) {
        this.card_exp_yr = card_exp_yr;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_holder_name() {
        return card_holder_name;
    }

    public void setCard_holder_name(String card_holder_name) {
        this.card_holder_name = card_holder_name;
    }

    public String getFirst_6_digit() {
        return first_6_digit;
    }

    public void setFirst_6_digit(String first_6_digit) {
        this.first_6_digit = first_6_digit;
    }
}
