// Stand-in for the Elvevio (PayZapp) SDK customer details of a payment request.
package com.enstage.elvevio.sdk.inapp.pojo;

public class CustomerInfo {

    private String custEmail, custName, custDob, custMobile;

    public void setCustEmail(String custEmail) {
        this.custEmail = custEmail;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustDob(String custDob) {
        this.custDob = custDob;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }
}
