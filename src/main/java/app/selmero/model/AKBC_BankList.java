package app.selmero.model;

import java.io.Serializable;

/**
 * A bank of the net-banking and saved-card lists: its code, name and the gateway (bank_pg) that serves it.
 */
public class AKBC_BankList implements Serializable {

    public String bank_code;
    public String bank_name;
    private String bank_pg;

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_pg() {
        return bank_pg;
    }

    public void setBank_pg(String bank_pg) {
        this.bank_pg = bank_pg;
    }
}
