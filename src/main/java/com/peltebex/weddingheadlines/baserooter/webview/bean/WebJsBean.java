/*
 * Pairs an action string with a structured WebJsBeanData payload.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean;

import java.io.Serializable;

/**
 * 网页传递过来的类型
 */
public class WebJsBean implements Serializable {
    public String action;//对应处理类型
    public WebJsBeanData data;//Js传递过来的数据
}
