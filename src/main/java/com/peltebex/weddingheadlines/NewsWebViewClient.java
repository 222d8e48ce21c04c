/*
 * Serves a few page resources from the app's assets instead of the network, and resets scrolling
 * whenever a page finishes. A request whose URL contains one of the three file names gets the
 * matching asset. All other requests, and any whose asset fails to open, fall through to the
 * default WebView handling.
 */
package com.peltebex.weddingheadlines;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

import common.util.log.LogUtils;

public class NewsWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        // Jumps back to the top once a page finishes, so the view does not keep the previous
        // page's scroll position.
        view.scrollTo(0,0);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.d("HLNewsWebViewClient", "shouldInterceptRequest:1" + request.getUrl());
        // Matching is by substring, so any URL that contains the file name, whatever its host or
        // query, is answered from assets. The checks run in order and only the first match is
        // served.
        if (request.getUrl().toString().contains("common.css")) {
            try {
                LogUtils.d("HLNewsWebViewClient", "shouldInterceptRequest:3");
                return new WebResourceResponse("text/css", "utf-8",
                        view.getContext().getAssets().open("common.css"));
            } catch (IOException e) {
                // After a failed open, control leaves the branch and reaches the default handling
                // at the end.
                e.printStackTrace();
            }
        } else if (request.getUrl().toString().contains("index.css")) {
            try {
                LogUtils.d("HLNewsWebViewClient", "shouldInterceptRequest:3");
                return new WebResourceResponse("text/css", "utf-8",
                        view.getContext().getAssets().open("index.css"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (request.getUrl().toString().contains("jquery-3.6.0.min.js")) {
            try {
                LogUtils.d("HLNewsWebViewClient", "shouldInterceptRequest:3");
                return new WebResourceResponse("text/javascript", "utf-8",
                        view.getContext().getAssets().open("jquery-3.6.0.min.js"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

}
