// Stand-in for the AnalyticsEvent of the Elvevio analytics client (not served by any registry): one event of a funnel, posted as JSON.
package com.elvevio.analytics.entiry;

import com.elvevio.analytics.pojo.CustomerInfo;

public class AnalyticsEvent {

    private String productName;
    private String eventName;
    private String eventTxnId;
    private boolean status;
    private String statusValue;
    private boolean intermediate;
    private Long amount;
    private String panBin;
    private String extraKey1;
    private String extraKey2;
    private java.util.Map<String, String> extraKv;
    private String funnelId;
    private Integer funnelStepId;
    private CustomerInfo customerInfo;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventTxnId() {
        return eventTxnId;
    }

    public void setEventTxnId(String eventTxnId) {
        this.eventTxnId = eventTxnId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setPanBin(String panBin) {
        this.panBin = panBin;
    }

    public void setExtraKey1(String extraKey1) {
        this.extraKey1 = extraKey1;
    }

    public void setExtraKey2(String extraKey2) {
        this.extraKey2 = extraKey2;
    }

    public void setExtraKv(java.util.Map<String, String> extraKv) {
        this.extraKv = extraKv;
    }

    public void setFunnelId(String funnelId) {
        this.funnelId = funnelId;
    }

    public void setFunnelStepId(Integer funnelStepId) {
        this.funnelStepId = funnelStepId;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
