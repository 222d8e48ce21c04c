package com.peltebex.weddingheadlines.baserooter.core;

import android.app.Activity;

/**
 * Every touch on a base screen passes through recordTouch. Nothing in the app reads the time of
 * the last touch, so nothing is recorded.
 */
public class TimeRecordManager {

    private TimeRecordManager() {
    }

    public static void recordTouch(Activity activity) {
    }
}
