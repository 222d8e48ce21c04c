// Stand-in for Huawei HMS Analytics's HiAnalyticsInstance (library not served here): returned by
// HiAnalytics.getInstance; the project calls nothing on it.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {

    HiAnalyticsInstance() {
    }
}
