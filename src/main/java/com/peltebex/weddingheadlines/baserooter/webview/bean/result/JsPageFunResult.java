/*
 * Result for get_token_region: holds the session token and a saved region code, and is serialized
 * into the handler's reply.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsPageFunResult implements Serializable {
    public String token;/*	token信息*/
    public String region_code;/*地址code*/

    public JsPageFunResult(String token, String region_code) {
        this.token = token;
        this.region_code = region_code;
    }


}
