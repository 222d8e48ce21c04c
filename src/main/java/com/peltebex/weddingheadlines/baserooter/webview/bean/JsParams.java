/*
 * Bundles what a handler needs for one bridge request: the hosting activity, the envelope whose
 * action picks the handler, the root view searched for widgets, and the page callback. function
 * may be null, and sendResult checks for that before replying.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.weddingheadlines.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingheadlines.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

public class JsParams implements Serializable {
    public HaloBaseShareActivity activity;
    public JsBaseBean jsBaseBean;
    public View rootView;
    public CallBackFunction function;

    public JsParams(HaloBaseShareActivity activity, JsBaseBean jsBaseBean, View rootView, CallBackFunction function) {
        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }
}
