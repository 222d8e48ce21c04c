/*
 * Bridge envelope: action selects the handler, and data is raw text that the chosen handler parses
 * itself.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.base;

import java.io.Serializable;

public class JsBaseBean implements Serializable {
    public String action;
    public String data;
}
