/*
 * Returns the text unchanged, or "-" when it is null or empty.
 */
package com.peltebex.weddingheadlines.utils;

import android.text.TextUtils;

public class StringUtils {
    public static String orDash(String s) {
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        return "-";
    }
}
