// Stand-in for LinkedME's LinkedME (library not served here): the deep-link service is not
// available; the key and settings are accepted and dropped, and no link is ever delivered.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME instance;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance(Context context, String key) {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** The instance made by getInstance(Context, String), or null before that. */
    public static synchronized LinkedME getInstance() {
        return instance;
    }

    public void setDebug() {
    }

    public void setImmediate(boolean immediate) {
    }

    public void setPrivacyStatus(boolean privacyStatus) {
    }

    public void setHandleActivity(String activityClassName) {
    }
}
