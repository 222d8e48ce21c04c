/*
 * Resolves colour and dimension resources through the application instance, so callers need no
 * Context of their own.
 */
package com.peltebex.weddingheadlines.baserooter.util;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.peltebex.weddingheadlines.PelteBexApplication;

public class DisplayUtils {

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(PelteBexApplication.getInstance(), colorId);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenId) {
        // getDimension returns a float in pixels, and the cast truncates it, so 10.7 becomes 10.
        return (int) PelteBexApplication.getInstance().getResources().getDimension(dimenId);
    }

}
