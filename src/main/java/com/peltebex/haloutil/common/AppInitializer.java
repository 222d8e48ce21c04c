package com.peltebex.haloutil.common;

import android.content.Context;

import com.peltebex.haloutil.init.HaloUtilInitializer;

/**
 * The library's other start-up entry point; it is the same start-up as HaloUtilInitializer.init
 * (not to be confused with the app's baserooter.core.AppInitializer).
 */
public class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
        HaloUtilInitializer.init(context);
    }
}
