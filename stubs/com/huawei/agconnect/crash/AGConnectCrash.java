// Stand-in for Huawei AGConnect Crash's AGConnectCrash (library not served here): the crash
// service is not available; the user id is only kept in memory.
package com.huawei.agconnect.crash;

public class AGConnectCrash {

    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    private volatile String userId;

    private AGConnectCrash() {
    }

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
