// Stand-in for lzyzsd JsBridge's BridgeHandler (library not served here): handles one message the
// page sent to a registered handler name; the answer goes back through function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
