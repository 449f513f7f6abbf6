/*
 * Runs one sample session against the analytics REST client and prints throughput figures. main
 * sets the static settings on RestClientHelper, clears its counters, calls init, then calls doTest
 * once to post events, waits for the client to finish and reports posted count, errors, TPS and
 * average time. doTest posts a login event, then an in-progress parent transaction event, four
 * funnel step events linked to the parent by its txn id, and finally re-posts the parent as
 * finished.
 */
package com.elvevio.analytics.test;

import com.elvevio.analytics.entiry.AnalyticsEvent;
import com.elvevio.analytics.pojo.CustomerInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

public class ClientTest {
     private static final Logger logger = Logger.getLogger(ClientTest.class.getName());
     
     public static void main(String[] args) throws Exception {  

        RestClientHelper.setDebug(false);

        RestClientHelper.setServerDomain("https://api-uat.analytics.example");
        
        RestClientHelper.setProductName("Test");
        RestClientHelper.setApiKey("YOUR_API_KEY");
        RestClientHelper.setApiUser("TEST_BACKEND");
        
        // Counters are cleared before init and posting so the totals printed at the end cover only
        // this run.
        RestClientHelper.resetErrorCount();
        RestClientHelper.resetPostedCount();
        RestClientHelper.init();
     
        doTest();

        // The start time is taken after doTest returns, so the elapsed time covers only the wait
        // for RestClientHelper to finish.
        long s1 = System.currentTimeMillis();
        System.out.println("waiting");
        RestClientHelper.waitTillDone(1);
        System.out.println("Done");

        final long ms = System.currentTimeMillis()-s1;
        // Fractional seconds: 2500 ms gives s = 2.5.
        final double s = ms / 1000.0;  
        final long totalTxn = RestClientHelper.getPostedCount();
        System.out.println("Total Txn      : " + totalTxn );
        System.out.println("Total Time Sec : " + s );
        System.out.println("Error Count    : " + RestClientHelper.getErrorCount() );
        // For example, 7 posts over 2.5 s give 7 / 2.5 = 2.8 TPS, and 2500 ms / 7 gives about 357
        // ms average.
        System.out.println("TPS Achived    : " + ( totalTxn*1.0/(s*1.0) ) );
        
        System.out.println("Avg Time (ms)  : " + ( ms*1.0/(totalTxn*1.0) ) );         
     }

     static void doTest() {
        CustomerInfo customerInfo = new CustomerInfo();        
        customerInfo.setCustomerName("Rohan Mehta");
        customerInfo.setCustomerId("123");

        AnalyticsEvent loginEvent = new AnalyticsEvent();
        loginEvent.setEventName("app-login");
        loginEvent.setStatus(true);
        loginEvent.setStatusValue("Login-Ok");
        // Each txn id is a fixed prefix plus a random UUID, so repeated runs post distinct ids.
        loginEvent.setEventTxnId("Txn" + UUID.randomUUID().toString());
        loginEvent.setCustomerInfo(customerInfo);

        RestClientHelper.postEvent(loginEvent, "add");        
         
        // Start of Funnel 
        AnalyticsEvent txnStart = new AnalyticsEvent();
        txnStart.setEventName("txn-iap");
        txnStart.setEventTxnId("IAP-ID-" + UUID.randomUUID().toString());

        // The parent starts as intermediate with status false, marking the transaction as still in
        // progress.
        txnStart.setIntermediate(true);
        txnStart.setStatus(false);
        txnStart.setStatusValue("IAP-RC-In-Progress");

        RestClientHelper.postEvent(txnStart, "add", true);

        AnalyticsEvent event = new AnalyticsEvent();
        event.setEventName("iap-init");
        event.setStatus(true);
        event.setStatusValue("IAP-Init-Ok");
        event.setAmount(1000L);
        event.setEventTxnId("Event" + UUID.randomUUID().toString());
        // extraKey1 holds the parent's txn id, tying each funnel step back to txnStart.
        event.setExtraKey1(txnStart.getEventTxnId());

        event.setFunnelId("elvevio-iap");        
        // Step ids rise 10, 20, 30, 40 within funnel "elvevio-iap".
        event.setFunnelStepId(10);

        RestClientHelper.postEvent(event, "add");

        AnalyticsEvent event1 = new AnalyticsEvent();
        event1.setEventName("iap-confirm");
        event1.setStatus(true);
        event1.setStatusValue("IAP-Confirm");
        event1.setPanBin("412345");
        event1.setEventTxnId("Event" + UUID.randomUUID().toString());
        event1.setExtraKey1(txnStart.getEventTxnId());

        event1.setFunnelId("elvevio-iap");
        event1.setFunnelStepId(20);
        
        RestClientHelper.postEvent(event1, "add");

        AnalyticsEvent event2 = new AnalyticsEvent();
        event2.setEventName("iap-3ds-auth");
        event2.setStatus(true);
        event2.setStatusValue("IAP-3DS-AUTH-Y");
        event2.setPanBin("412345");
        event2.setEventTxnId("Event" + UUID.randomUUID().toString());
        event2.setExtraKey1(txnStart.getEventTxnId());
        event2.setExtraKey2("XID-" + txnStart.getEventTxnId());

        // Capacity 2 matches the two entries put below.
        Map<String, String> extra = new HashMap<>(2);
        extra.put("mpi-status", "Y");
        extra.put("mpi-acc-id", "ACCID-" + txnStart.getEventTxnId());
        event2.setExtraKv(extra);

        event2.setFunnelId("elvevio-iap");
        event2.setFunnelStepId(30);

        RestClientHelper.postEvent(event2, "add");

        AnalyticsEvent event3 = new AnalyticsEvent();
        event3.setEventName("iap-pg-auth");
        event3.setStatus(true);
        event3.setStatusValue("IAP-PG-AUTH-Y");
        event3.setPanBin("412345");
        event3.setEventTxnId("Event" + UUID.randomUUID().toString());
        
        event3.setExtraKey1(txnStart.getEventTxnId());
        event3.setExtraKey2("PG-ID-" + txnStart.getEventTxnId());
        event3.setFunnelId("elvevio-iap");
        event3.setFunnelStepId(40);
        
        // The last step is sent with "upsert" instead of "add".
        RestClientHelper.postEvent(event3, "upsert");

        // End of IAP Funnel 
        txnStart.setStatus(false);
        txnStart.setStatusValue("IAP-RC-Failed");
        txnStart.setIntermediate(false);
        RestClientHelper.postEvent(txnStart, "update");
     }  
}
