// Stand-in for the AnalyticsDash of the Elvevio analytics client (not served by any registry): the dashboard totals, read from JSON.
package com.elvevio.analytics.pojo;

public class AnalyticsDash {
}
