// Stand-in for Huawei AGConnect Crash's AGConnectCrash (library not served here): the crash
// service is not available, so the user id is accepted and dropped.
package com.huawei.agconnect.crash;

public class AGConnectCrash {

    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    private AGConnectCrash() {
    }

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
    }
}
