package com.peltebex.haloutil.context;

import android.content.Context;

/**
 * Holds the application context handed to the library at start-up (HaloUtilInitializer.init), for
 * helpers that are called without a Context. getContext() is null before that.
 */
public class AppContextHolder {

    private static volatile Context context;

    private AppContextHolder() {
    }

    /**
     * Keeps the application context of the given one, so no Activity is held.
     */
    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
