// Stand-in for LinkedME's LinkedME (library not served here): the deep-link service is not
// available; the key and settings are only kept, and no link is ever delivered.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME instance;

    private final String key;
    private boolean debug;
    private boolean immediate = true;
    private boolean privacyStatus;
    private String handleActivity;

    private LinkedME(String key) {
        this.key = key;
    }

    public static synchronized LinkedME getInstance(Context context, String key) {
        if (instance == null) {
            instance = new LinkedME(key);
        }
        return instance;
    }

    /** The instance made by getInstance(Context, String), or null before that. */
    public static synchronized LinkedME getInstance() {
        return instance;
    }

    public void setDebug() {
        debug = true;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setPrivacyStatus(boolean privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public void setHandleActivity(String activityClassName) {
        handleActivity = activityClassName;
    }
}
