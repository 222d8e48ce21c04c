/*
 * Handles status bar requests: it reports the status bar height to the page when asked and
 * switches the bar's icons between dark and light. parseData stores the bean in a field for
 * execute. Only get_height adds a result, so a request that only sets the colour sends no
 * callback.
 */
package com.peltebex.weddingheadlines.baserooter.webview.handler;

import android.os.Build;
import android.text.TextUtils;

import app.json.JsonUtils;
import com.peltebex.haloutil.screen.StatusBarUtil;
import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;
import com.peltebex.weddingheadlines.baserooter.webview.bean.result.JsStatusBarResult;
import com.peltebex.weddingheadlines.baserooter.webview.bean.ui.JsStatusBarBean;

public class StatusBarJsHandler extends BaseJsHandler {

    JsStatusBarBean statusBean;

    @Override
    public void parseData(JsParams jsParams) {
        statusBean = JsonUtils.fromJson(jsParams.jsBaseBean.data, JsStatusBarBean.class);
    }

    @Override
    public void execute(final JsParams jsParams) {
        if (jsParams.activity == null)
            return;
        // Same guard as the other handlers: isDestroyed needs API 17. Without a live activity,
        // neither the height nor the colour is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                jsParams.activity.isDestroyed()) {
            return;
        }
        /**
         * 状态栏
         *
         */
        if (isEnabledFlag(statusBean.get_height)) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(jsParams.activity);
            // For example, a height of 72 becomes "72" inside a serialized JsStatusBarResult
            // stored under get_height.
            results.put("get_height", JsonUtils.toJson(new JsStatusBarResult(statusBarHeight + "")));
        }

        if (!TextUtils.isEmpty(statusBean.text_color)) {
            // Only "black" and "white" have an effect; any other value leaves the bar unchanged.
            // black sets dark icons and white sets light ones, each applied through init on the
            // activity's immersionBar.
            switch (statusBean.text_color) {
                case JsStatusBarBean.COLOR_BLACK:
                    jsParams.activity.immersionBar.statusBarDarkFont(true).init();
                    //设置状态栏字体色彩为黑色图标
                    break;
                case JsStatusBarBean.COLOR_WHITE:
                    jsParams.activity.immersionBar.statusBarDarkFont(false).init();
                    //设置状态栏字体色彩为白色图标
                    break;
            }
        }

    }

    @Override
    public void bindViews(JsParams jsParams) {

    }
}
