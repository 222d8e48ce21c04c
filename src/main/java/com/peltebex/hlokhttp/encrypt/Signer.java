package com.peltebex.hlokhttp.encrypt;

/**
 * Signs the MD5 hex digest that HttpRequestManager builds from the sorted request values; the
 * result is sent in the X-Http-Request-Halo-Sign header.
 */
public interface Signer {

    String sign(String data);
}
