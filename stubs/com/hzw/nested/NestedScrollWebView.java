// Stand-in for hzw's NestedScrollWebView (library not served here): a WebView that takes part in
// nested scrolling with its parent.
package com.hzw.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    /**
     * Ends a nested scroll still running with the current (or former) parent.
     */
    public void stopScroll() {
        stopNestedScroll();
    }
}
