/*
 * Adds a colour or pixel-size span to a SpannableString in place and returns that same object, so
 * calls can be chained.
 */
package com.peltebex.weddingheadlines.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
    //设置字体颜色
    public static SpannableString setForegroundColor(SpannableString sp, int color, int start, int end) {
        // With INCLUSIVE_EXCLUSIVE, text inserted at start takes the span and text inserted at end
        // does not.
        sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    //设置字体大小
    public static SpannableString setAbsoluteSize(SpannableString sp, int size, int start, int end) {
        sp.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
