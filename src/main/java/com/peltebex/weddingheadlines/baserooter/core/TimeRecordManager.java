package com.peltebex.weddingheadlines.baserooter.core;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Records when the user last touched the app and on which screen (every touch on a base screen
 * passes through recordTouch).
 */
public class TimeRecordManager {

    /**
     * SystemClock.elapsedRealtime() of the last touch; 0 before the first.
     */
    private static volatile long lastTouchTime = 0;
    /**
     * Class name of the screen last touched; null before the first touch.
     */
    private static volatile String lastTouchScreen = null;

    private TimeRecordManager() {
    }

    public static void recordTouch(Activity activity) {
        lastTouchTime = SystemClock.elapsedRealtime();
        lastTouchScreen = activity == null ? null : activity.getClass().getName();
    }
}
