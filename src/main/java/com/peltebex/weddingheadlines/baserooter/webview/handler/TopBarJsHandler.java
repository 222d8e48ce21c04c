/*
 * Shows, hides or collapses the page's title bar in response to a bridge request. bindViews finds
 * the FrameLayout with id frameTitle under rootView and keeps it in a field, and execute, which
 * handle runs afterwards, sets its visibility from the visible code. Nothing is put into results,
 * so the page gets no callback.
 */
package com.peltebex.weddingheadlines.baserooter.webview.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.json.JsonUtils;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;
import com.peltebex.weddingheadlines.baserooter.webview.bean.ui.JsTopBarBean;
import com.peltebex.weddingheadlines.baserooter.webview.bean.ui.JsViewBean;

public class TopBarJsHandler extends BaseJsHandler {

    JsTopBarBean topBarBean;

    /**
     * Looked up again on every request by bindViews, so it always refers to the current request's
     * root view.
     */
    FrameLayout frameTitle;


    @Override
    public void parseData(JsParams jsParams) {
        topBarBean = JsonUtils.fromJson(jsParams.jsBaseBean.data, JsTopBarBean.class);
    }

    @Override
    public void execute(final JsParams jsParams) {


        /**
         * 头部显示状态
         */
        if (!TextUtils.isEmpty(topBarBean.visible)) {
            // "1" maps to VISIBLE, "2" to INVISIBLE (the bar keeps its space) and "0" to GONE (the
            // bar frees its space); any other value changes nothing.
            switch (topBarBean.visible) {
                case JsViewBean.VISIBLE:
                    frameTitle.setVisibility(View.VISIBLE);
                    break;
                case JsViewBean.INVISIBLE:
                    frameTitle.setVisibility(View.INVISIBLE);
                    break;
                case JsViewBean.GONE:
                    frameTitle.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void bindViews(JsParams jsParams) {
        // rootView must contain a view with id frameTitle for execute to change anything.
        frameTitle = (FrameLayout) jsParams.rootView.findViewById(R.id.frameTitle);
    }
}
