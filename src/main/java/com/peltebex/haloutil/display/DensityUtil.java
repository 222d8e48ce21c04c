package com.peltebex.haloutil.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversion and screen size, from the context's display metrics.
 */
public class DensityUtil {

    /**
     * Height in px of the display cutout (notch) at the top, recorded by the splash screen; 0 when
     * there is none or it was not measured.
     */
    public static int notchHeight = 0;

    private DensityUtil() {
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The int form of dp2px.
     */
    public static int dp(Context context, int dpValue) {
        return dp2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
