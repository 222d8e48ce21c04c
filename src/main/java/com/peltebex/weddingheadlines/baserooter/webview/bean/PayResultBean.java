/*
 * Pairs the iRet code string with info text, both set by the constructor.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean;

import java.io.Serializable;

// 支付结果
public class PayResultBean implements Serializable {
    public String iRet;
    public String info;

    public PayResultBean(String iRet, String info) {
        this.iRet = iRet;
        this.info = info;
    }
}
