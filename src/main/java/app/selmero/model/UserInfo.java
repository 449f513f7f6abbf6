/*
 * A plain mutable bean that gathers the order and payer details through setters. Nothing is
 * validated, and every value, amount included, stays a String, so parsing and formatting are left
 * to whoever reads it.
 */
package app.selmero.model;

/**
 * The payer and order that a PayU payment starts from.
 */
public class UserInfo {

    /**
     * Kept as text, so a value such as "100.00" reaches readers exactly as set, with no rounding.
     */
    private String amount;
    private String productInfo;
    private String userName;
    /**
     * Null until it is set, because no id is generated here.
     */
    private String txnId;
    private String email;
    private String phoneNo;
    /**
     * Stays null unless setVpa is called, as every field does until its setter runs.
     */
    private String vpa;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getVpa() {
        return vpa;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }
}
