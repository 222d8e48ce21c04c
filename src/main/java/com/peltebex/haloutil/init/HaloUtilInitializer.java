package com.peltebex.haloutil.init;

import android.content.Context;

import com.peltebex.haloutil.context.AppContextHolder;

/**
 * Start-up of the util library: hands it the application context, which the context-free helpers
 * (AppContextHolder.getContext(), AppUtils.openApp) read later.
 */
public class HaloUtilInitializer {

    private HaloUtilInitializer() {
    }

    public static void init(Context context) {
        AppContextHolder.setContext(context);
    }
}
