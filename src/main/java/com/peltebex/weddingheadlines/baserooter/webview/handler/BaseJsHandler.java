/*
 * Template for bridge handlers: handle runs parsing, view binding, the work and the reply in a
 * fixed order, and subclasses supply the first three steps. A subclass replies by putting entries
 * into results during execute.
 */
package com.peltebex.weddingheadlines.baserooter.webview.handler;

import app.json.JsonUtils;
import com.peltebex.weddingheadlines.baserooter.webview.JsHandler;
import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseJsHandler implements JsHandler {
    /**
     * Maps a key to a serialized value that is sent back to the page. It is created once per
     * handler instance.
     */
    protected Map<String, String> results;

    public BaseJsHandler() {
        results = new HashMap<>();
    }

    public abstract void parseData(JsParams jsParams);

    public abstract void execute(JsParams jsParams);

    public abstract void bindViews(JsParams jsParams);

    public void sendResult(JsParams jsParams) {
        // An empty map sends nothing, so the page callback fires only after execute has added an
        // entry.
        if (!results.isEmpty()) {
            if (jsParams.function != null) {
                jsParams.function.onCallBack(JsonUtils.toJson(results));
            }
        }
    }

    /**
     * Only the exact string "1" counts as true; "0", "true", an empty string or null all give
     * false.
     */
    public static boolean isEnabledFlag(String flag) {
        return "1".equals(flag);
    }

    @Override
    public void handle(JsParams jsParams) {
        // bindViews runs before execute so that execute can use the views found under rootView.
        parseData(jsParams);
        bindViews(jsParams);
        execute(jsParams);
        sendResult(jsParams);
    }


}
