package com.peltebex.haloutil.screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar helpers.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * The status bar height in px, read from the platform dimension "status_bar_height"; 0 when
     * the platform does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
