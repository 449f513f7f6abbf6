// Stand-in for the AnalyticsFunnelMis of the Elvevio analytics client (not served by any registry): the counts of one funnel, read from JSON.
package com.elvevio.analytics.pojo;

public class AnalyticsFunnelMis {
}
