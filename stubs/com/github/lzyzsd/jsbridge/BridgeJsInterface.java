// Stand-in for lzyzsd JsBridge's JavaScript interface object, X5 flavour (library not served here):
// added to a BridgeWebView with addJavascriptInterface(..., BridgeWebView.JS_INTERFACE_NAME), it
// takes the page's messages and hands them to the web view on the main thread.
package com.github.lzyzsd.jsbridge;

import android.webkit.JavascriptInterface;

public class BridgeJsInterface {
    private final BridgeWebView webView;

    public BridgeJsInterface(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Called by the page script (on the JavaScript thread) with one JSON message.
     */
    @JavascriptInterface
    public void send(final String message) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.handleMessageFromPage(message);
            }
        });
    }
}
