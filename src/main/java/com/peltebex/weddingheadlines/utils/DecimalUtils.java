/*
 * Compares two decimal strings with BigDecimal and treats an empty or zero origin as the larger
 * value.
 */
package com.peltebex.weddingheadlines.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalUtils {

    public static int compareDecimal(String origin, String other){

        if (TextUtils.isEmpty(origin)){
            return 1;
        }
        if (new BigDecimal(origin).compareTo(new BigDecimal(0)) ==0){
            return 1;
        }
        // compareTo ignores scale, so "1.50" against "1.5" returns 0.
        return new BigDecimal(origin).compareTo(new BigDecimal(other));
    }

}
