// Stand-in for the CustomerInfo of the Elvevio analytics client (not served by any registry): the customer an event belongs to.
package com.elvevio.analytics.pojo;

public class CustomerInfo {

    private String customerId;
    private String customerName;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
