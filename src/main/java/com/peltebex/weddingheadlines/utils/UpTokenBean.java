/*
 * Response wrapper holding two token strings, token and qiniu_token, in a nested data class.
 */
package com.peltebex.weddingheadlines.utils;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class UpTokenBean extends BaseHaloBean {
    public UpTokenData data;

    public static class UpTokenData implements Serializable {
        public String token;
        public String qiniu_token;
    }
}
