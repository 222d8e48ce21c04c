// Stand-in for lzyzsd JsBridge's BridgeWebView, X5 flavour (library not served here): an X5 WebView
// that carries JSON messages between the page and handlers registered by name.
// Page side: when a page has finished loading, a small script is run that defines
// window.WebViewJavascriptBridge {callHandler(name, data, callback), registerHandler(name, handler)}
// and fires the document event "WebViewJavascriptBridgeReady". The script posts its messages to
// the BridgeJsInterface under the name "android" (JS_INTERFACE_NAME): the web view adds one
// itself, as the library carries its messages without help; a caller may add its own as well.
// Message: {handlerName, data, callbackId} for a call, {responseId, responseData} for an answer.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    /** The name the page-side script posts its messages to (see BridgeJsInterface). */
    static final String JS_INTERFACE_NAME = "android";

    private static final String BRIDGE_SCRIPT = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var callbacks = {};"
            + "var handlers = {};"
            + "var uniqueId = 1;"
            + "function send(message) { window." + JS_INTERFACE_NAME + ".send(JSON.stringify(message)); }"
            + "function callHandler(handlerName, data, callback) {"
            + "  var message = {handlerName: handlerName, data: data};"
            + "  if (callback) {"
            + "    var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();"
            + "    callbacks[callbackId] = callback;"
            + "    message.callbackId = callbackId;"
            + "  }"
            + "  send(message);"
            + "}"
            + "function registerHandler(handlerName, handler) { handlers[handlerName] = handler; }"
            + "function _handleMessageFromNative(messageJSON) {"
            + "  var message = JSON.parse(messageJSON);"
            + "  if (message.responseId) {"
            + "    var callback = callbacks[message.responseId];"
            + "    if (callback) { delete callbacks[message.responseId]; callback(message.responseData); }"
            + "    return;"
            + "  }"
            + "  var handler = handlers[message.handlerName];"
            + "  if (!handler) { return; }"
            + "  handler(message.data, function(responseData) {"
            + "    if (message.callbackId) { send({responseId: message.callbackId, responseData: responseData}); }"
            + "  });"
            + "}"
            + "window.WebViewJavascriptBridge = {callHandler: callHandler, registerHandler: registerHandler,"
            + " _handleMessageFromNative: _handleMessageFromNative};"
            + "var readyEvent = document.createEvent('Events');"
            + "readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(readyEvent);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /** Messages for the page queued until the first page has loaded the bridge script. */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new BridgeWebViewClient());
        addJavascriptInterface(new BridgeJsInterface(this), JS_INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the handler the page registered under handlerName; its answer reaches callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.uptimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    /**
     * Stores a cookie (e.g. "token=...") for url, so the page's later requests carry it.
     */
    public void syncCookie(String url, String cookie) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    private void queueMessage(String messageJson) {
        if (startupMessages != null) {
            startupMessages.add(messageJson);
        } else {
            dispatchToPage(messageJson);
        }
    }

    private void dispatchToPage(String messageJson) {
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(messageJson) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * A message from the page (through BridgeJsInterface), on the main thread: an answer to an
     * earlier callHandler, or a call to a registered handler.
     */
    void handleMessageFromPage(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            return;
        }
        String responseId = optString(message, "responseId");
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(optString(message, "responseData"));
            }
            return;
        }
        BridgeHandler handler = messageHandlers.get(optString(message, "handlerName"));
        if (handler == null) {
            return;
        }
        final String callbackId = optString(message, "callbackId");
        handler.handler(optString(message, "data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response.toString());
            }
        });
    }

    private static String optString(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            evaluateJavascript(BRIDGE_SCRIPT, null);
            if (startupMessages != null) {
                List<String> messages = startupMessages;
                startupMessages = null;
                for (String message : messages) {
                    dispatchToPage(message);
                }
            }
        }
    }
}
