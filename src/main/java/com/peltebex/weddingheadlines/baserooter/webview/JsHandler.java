/*
 * Single-method contract the dispatcher calls with each bridge request's parameters.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;

public interface JsHandler {

    void handle(JsParams jsParams);

}
