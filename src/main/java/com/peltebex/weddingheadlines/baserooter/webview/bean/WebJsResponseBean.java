/*
 * Reply object that carries only an action string.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean;

import java.io.Serializable;

/**
 * 给网页的js回调类
 */
public class WebJsResponseBean implements Serializable{
    public String action;//对应处理类型
}
