package com.peltebex.weddingheadlines.utils;

import android.content.Context;

import com.peltebex.haloutil.network.NetworkUtils;
import com.peltebex.weddingheadlines.PelteBexApplication;

import java.io.File;

/**
 * Start-up readiness of this process: the cache directory, the network and the configuration.
 * All three read false until prepareStartup has run, so the application prepares once per process.
 */
public class AppStartupManager {

    private static volatile boolean cacheReady = false;
    private static volatile boolean networkReady = false;
    private static volatile boolean configReady = false;

    private AppStartupManager() {
    }

    /**
     * true once prepareStartup found or created the app's cache directory.
     */
    public static boolean isCacheReady() {
        return cacheReady;
    }

    /**
     * true when prepareStartup found a connected network.
     */
    public static boolean isNetworkReady() {
        return networkReady;
    }

    /**
     * true once prepareStartup has run; it runs from the SDK start-up, after the configuration
     * flags are applied.
     */
    public static boolean isConfigReady() {
        return configReady;
    }

    /**
     * Makes sure the cache directory exists and records the network state.
     */
    public static synchronized void prepareStartup() {
        Context context = PelteBexApplication.getInstance();
        File cacheDir = context.getCacheDir();
        cacheReady = cacheDir != null && (cacheDir.isDirectory() || cacheDir.mkdirs());
        networkReady = NetworkUtils.isNetworkAvailable(context);
        configReady = true;
    }
}
