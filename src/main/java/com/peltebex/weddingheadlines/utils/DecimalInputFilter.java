/*
 * Limits typed text to a non-negative decimal with at most two fractional digits and a value no
 * larger than Integer.MAX_VALUE.
 */
package com.peltebex.weddingheadlines.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小数两位和自然数长度限制
 */
public class DecimalInputFilter implements InputFilter {

    private static final String DOT = ".";
    private static final String ZERO = "0";

    private static final int MAX_INT_VALUE = Integer.MAX_VALUE;
    private static final int DECIMAL_PLACES = 2;

    /**
     * Accepts only digits and at most one dot. The empty string also matches.
     */
    Pattern numberPattern = Pattern.compile("[0-9]*(\\.[0-9]*)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        // A deletion arrives as an empty source; returning "" lets the deletion go through.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = numberPattern.matcher(source);

        if (destText.contains(DOT)) {

            // 已经包含小数位，只能输入数字，不为小数位
            if (!matcher.matches()) {
                return "";
            } else {
                // 如果已经包含了小数位，只能输入一个小数位
                if (source.toString().contains(DOT)) {
                    return "";
                }

                // 如果超出小数位数，则不再接受输入
                if (dend - destText.indexOf(DOT) > DECIMAL_PLACES) {
                    return dest.subSequence(dstart, dend);
                }
            }

        } else {

            // 还没有输入小数位
            if (!matcher.matches()) {
                return "";
            } else {
                // 第一位不能为小数点
                if (DOT.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }

                // 首位为0时只能输入小数点
                if (!DOT.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }
            }
        }

        // Checks dest with the source appended: "2147483647" followed by "0" exceeds 2147483647,
        // so the input is dropped.
        if (Double.parseDouble(destText + sourceText) > MAX_INT_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        // For a plain insertion dstart equals dend, so this returns just sourceText.
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
