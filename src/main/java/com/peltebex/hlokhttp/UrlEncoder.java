package com.peltebex.hlokhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form-encodes the string that is signed (application/x-www-form-urlencoded, like
 * java.net.URLEncoder: space becomes "+").
 */
public class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, enc);
    }
}
