/*
 * Delays the splash's next step by one second, then asks its SplashNavigator whether a user is
 * logged in and calls the matching ready callback. Calling detach first turns a pending callback
 * into a no-op.
 */
package com.peltebex.weddingheadlines.splash;

import android.os.Handler;

public class SplashLauncher {

    /**
     * Not read anywhere.
     */
    private static final String logTag = "c";

    SplashNavigator navigator;

    public SplashLauncher(SplashNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Called from the activity's onDestroy so that the delayed runnable does not call back into a
     * destroyed screen.
     */
    public void detach() {
        if (navigator != null) {
            navigator = null;
        }
    }

    /**
     * Waits one second, then notifies the navigator according to the login state.
     */
    public void scheduleNavigation() {
        // The Handler binds to the looper of the calling thread, so this must be called from a
        // thread that has a Looper; the activity calls it on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a detach during the
                // delay is honoured.
                if (navigator == null) return;
                if (navigator.isLoggedIn()) {
                    navigator.onLoggedInReady();
                } else {
                    navigator.onGuestReady();
                }
            }
        }, 1000);
    }
}
