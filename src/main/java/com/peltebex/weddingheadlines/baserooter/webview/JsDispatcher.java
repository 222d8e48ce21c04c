/*
 * Routes bridge requests from the web page to native handlers by their action string. The
 * constructor fills a map with one handler instance per action, so each handler object, and any
 * state in its fields, is reused by every request this dispatcher routes. dispatch looks up the
 * request's action and passes the whole JsParams to the matching handler.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;
import com.peltebex.weddingheadlines.baserooter.webview.handler.PageJsHandler;
import com.peltebex.weddingheadlines.baserooter.webview.handler.ShareJsHandler;
import com.peltebex.weddingheadlines.baserooter.webview.handler.StatusBarJsHandler;
import com.peltebex.weddingheadlines.baserooter.webview.handler.TopBarJsHandler;

import java.util.HashMap;
import java.util.Map;

public class JsDispatcher {
    /**
     * Action string to handler; filled once in the constructor and only read afterwards.
     */
    private Map<String, JsHandler> handlers;

    private JsDispatcher() {
        handlers = new HashMap<>();
        registerHandlers();
    }

    public static JsDispatcher create() {
        return new JsDispatcher();
    }

    private void registerHandlers() {
        handlers.put("halo_ui_topbar", new TopBarJsHandler());//注册头部分发器
        handlers.put("halo_ui_statusbar", new StatusBarJsHandler());//注册状态栏分发器
        handlers.put("halo_fun_page", new PageJsHandler());//注册页面分发器
        handlers.put("halo_fun_share", new ShareJsHandler());//注册分享分发器
    }

    public void dispatch(JsParams jsParams) {
        // An action with no registered key, such as a misspelled one, is ignored without error,
        // and no callback reaches the page.
        JsHandler mJsHandler = handlers.get(jsParams.jsBaseBean.action);//匹配Js的请求行为指令
        if (mJsHandler != null) {
            mJsHandler.handle(jsParams);
        }
    }


}
