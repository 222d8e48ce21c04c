/*
 * Keeps one WebView for the whole process and moves it between containers. The first getWebView
 * call builds and configures the view, attaches it, and loads a page skeleton assembled by
 * HtmlBuilder. Later calls only take the view out of the previous container and attach it to the
 * new one, without reloading. The two static fields hold this shared state, so every call touches
 * views and has to run on the main thread.
 */
package com.peltebex.weddingheadlines;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.hzw.nested.NestedScrollWebView;

import common.util.log.LogUtils;

public class NewsWebViewManager {

    /**
     * Created lazily by getWebView with the first caller's activity as its context, then reused by
     * every later call.
     */
    public static NestedScrollWebView webView;
    /**
     * The container that currently holds webView. It is emptied before the view is attached
     * anywhere else.
     */
    public static FrameLayout container;


    public static NestedScrollWebView getWebView(Activity activity, FrameLayout container) {
        if (webView == null) {
            webView = new NestedScrollWebView(activity);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setDomStorageEnabled(true);           // 开启 DOM storage API 功能
            webView.setWebViewClient(new NewsWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // With a null container the view is still built and loaded but is left unattached, and
            // the stored container keeps its previous value.
            if (container != null) {
                container.addView(webView);
                NewsWebViewManager.container = container;
            }
        } else {
            // reuse the existing web view: move it from the old container to the new one
            if (NewsWebViewManager.container != null) {
                // A view can have only one parent, so the old container is emptied first; without
                // this, addView below would throw. removeAllViews also drops any other children
                // that container had.
                NewsWebViewManager.container.removeAllViews();
            }
            webView.stopScroll();
            if (container != null) {
                container.addView(webView);
                NewsWebViewManager.container = container;
            }
            // Early return keeps the page as it was loaded, so the HTML below is built only once
            // for the view.
            return webView;
        }
        // Static skeleton of the article page. The elements with ids such as halo_title,
        // halo_article_time, body-content and halo_from start out empty.
        String containerHtml =
                        "<div id=\"app\"><div class=\"goapp-wrapper\"><div class=\"kr-mobile-layout\" style=\"padding-bottom: 49px;\"><div class=\"layout-children\"><div class=\"kr-mobile-article\"><div class=\"article-body\"><div class=\"kr-white-space\" style=\"height:10px;width:100%;visibility:hidden\"></div><div id=\"halo_title\" class=\"body-title weight-bold\"></div><div class=\"kr-white-space\" style=\"height:10px;width:100%;visibility:hidden\"></div><div class=\"body-bar clearfloat\"><span class=\"time\" id=\"halo_article_time\"></span></div><div class=\"kr-white-space\" style=\"height:20px;width:100%;visibility:hidden\"></div><div class=\"body-content-wrapper\"><div id=\"body-content\" class=\"\"></div><div class=\"article-copyright\"><p id=\"halo_from\" class=\"halo_from\"></p></div><div class=\"kr-white-space\" style=\"height:20px;width:100%;visibility:hidden\"></div><p class=\"footer-image_source\">该文观点仅代表作者本人，不代表示例资讯对观点赞同或支持。</p><div class=\"atlas-wrapper\"><div class=\"pswp\" tabindex=\"-1\" role=\"dialog\" aria-hidden=\"true\"><div class=\"pswp__bg\"></div><div class=\"pswp__scroll-wrap\"><div class=\"pswp__container\"><div class=\"pswp__item\"></div><div class=\"pswp__item\"></div><div class=\"pswp__item\"></div></div><div class=\"pswp__ui pswp__ui--hidden\"><div class=\"pswp__top-bar\"><div class=\"pswp__counter\"></div><button class=\"pswp__button pswp__button--close\" title=\"Close (Esc)\"></button><div class=\"pswp__preloader\"><div class=\"pswp__preloader__icn\"><div class=\"pswp__preloader__cut\"><div class=\"pswp__preloader__donut\"></div></div></div></div></div><div class=\"pswp__share-modal pswp__share-modal--hidden pswp__single-tap\"><div class=\"pswp__share-tooltip\"></div></div><button class=\"pswp__button pswp__button--arrow--left\" title=\"Previous (arrow left)\"></button><button class=\"pswp__button pswp__button--arrow--right\" title=\"Next (arrow right)\"></button><div class=\"pswp__caption\"><div class=\"pswp__caption__center\"></div></div></div></div></div></div></div></div></div></div></div><div class=\"suction-bottom-dummy\"></div></div></div>";
        // The stylesheet and script URLs here contain index.css and jquery-3.6.0.min.js.
        // NewsWebViewClient matches those names and answers the requests from assets.
        String html =
                HtmlBuilder.create(activity).appendHead(
                        " <meta charset=\"UTF-8\">" +
                                "  <meta name=\"viewport\"" +
                                "    content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, viewport-fit=cover\">" +
                                "  <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">" +
                                "  <link rel=\"stylesheet\" type=\"text/css\" href=\"http:\\\\index.css\">"
                )
                        .appendHead(
                                "<script type=\"text/javascript\" src=\"http:\\\\jquery-3.6.0.min.js\" ></script>"
                        )
                        .appendBody(containerHtml)
                        .build();
        LogUtils.d("NewsWebViewManager", "bindWebview:" + html);
        // Loads the string directly as page data with no base URL. Resource requests made from
        // this page still go through NewsWebViewClient.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return webView;
    }
}
