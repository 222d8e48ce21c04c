/*
 * A nested-scrolling WebView with both scroll bars hidden and JavaScript enabled.
 */
package com.peltebex.weddingheadlines.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.hzw.nested.NestedScrollWebView;

public class CustomerWebView extends NestedScrollWebView {

    public CustomerWebView(Context context) {
        super(context);
        initSettings();
    }

    /**
     * Called from every constructor, so views built in code and views inflated from XML with
     * attributes get the same settings.
     */
    private void initSettings() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    public CustomerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CustomerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }
}
