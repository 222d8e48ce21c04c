// Stand-in for Huawei AGConnect APMS's TraceManager (library not served here): the
// performance-monitoring service is not available, so starting a trace does nothing.
package com.huawei.agconnect.apms.instrument;

public final class TraceManager {

    private TraceManager() {
    }

    public static void startActivityTrace(String activityName) {
    }
}
