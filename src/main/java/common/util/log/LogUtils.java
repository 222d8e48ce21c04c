package common.util.log;

import android.util.Log;

/**
 * Debug logging over android.util.Log. Every line goes out at debug level except e(), and all of
 * them are dropped while logging is switched off with setEnabled(false). Logging is on until the
 * application sets it.
 */
public class LogUtils {

    /**
     * Tag used by the one-argument d().
     */
    private static final String DEFAULT_TAG = "LogUtils";

    private static volatile boolean enabled = true;

    private LogUtils() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    /**
     * msg may be any object (a String, a number, a boolean, a bean); null prints as "null".
     */
    public static void d(String tag, Object msg) {
        if (enabled) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.d(tagOf(tag), String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tagOf(tag), String.valueOf(msg));
        }
    }

    /**
     * Log rejects an empty tag on some platforms, so an empty or null tag becomes the default one.
     */
    private static String tagOf(String tag) {
        return (tag == null || tag.length() == 0) ? DEFAULT_TAG : tag;
    }
}
