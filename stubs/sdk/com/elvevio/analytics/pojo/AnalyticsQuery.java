// Stand-in for the AnalyticsQuery of the Elvevio analytics client (not served by any registry): the filter of an event query.
package com.elvevio.analytics.pojo;

public class AnalyticsQuery {

    private String productName;
    private String eventName;
    private String eventTxnId;
    private String funnelId;
    private int limit;
    private int offset;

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

    public String getFunnelId() {
        return funnelId;
    }

    public void setFunnelId(String funnelId) {
        this.funnelId = funnelId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
