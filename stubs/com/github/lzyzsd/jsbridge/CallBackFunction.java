// Stand-in for lzyzsd JsBridge's CallBackFunction (library not served here): receives the answer to
// a message, from the page (callHandler) or for the page (BridgeHandler).
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
