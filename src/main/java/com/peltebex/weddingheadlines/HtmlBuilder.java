/*
 * Assembles a complete HTML page string for a WebView. The append methods collect head and body
 * fragments, and build wraps them in fixed tags. The constructor sets the root font size from the
 * screen width, so the page's text scales with the width of the device.
 */
package com.peltebex.weddingheadlines;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class HtmlBuilder {
    private String htmlTag = "<html>";
    private final String htmlClose = "</html>";
    private final String headOpen = "<head>";
    private final String headClose = "</head>";
    private final String bodyOpen = "<body style=\"overflow: auto;\">";
    private final String bodyClose = "</body>";
    private final String scriptOpen = "<script>";
    private final String scriptClose = "</script>";
    private String contentOpen = "<div id='hlcontent'>";
    private final String contentClose = "</div>";
    private String headContent = "";
    private String bodyContent = "";

    public HtmlBuilder(Activity activity) {
        // Metrics come from the application's WindowManager, not from the passed activity. The
        // activity is used only for the status bar height log below.
        WindowManager wm = (WindowManager) PelteBexApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;

        // 屏幕宽度算法:屏幕宽度（像素）/相对密度	(像素)
        int screenWidth = (int) (width / density); // 屏幕宽度(dp)
        // The font size is one twentieth of the width in dp and is capped at 32 below. For
        // example, 1080px at density 3 gives 360dp and 18.0px, while an 800dp screen gives 40,
        // which is cut to 32.
        float fontSizeScale = screenWidth * 1.0f / 20.0f;
        if (fontSizeScale > 32) {
            fontSizeScale = 32;
        }
        Log.e("barheight", com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity) + "px");
        Log.e("screenWidth", screenWidth + "dp");
        htmlTag = "<html style=\"font-size: " + fontSizeScale + "px;\">";
    }

    public static HtmlBuilder create(Activity activity) {
        return new HtmlBuilder(activity);
    }

    public HtmlBuilder appendHead(String head) {
        // Plain string concatenation, so fragments keep the order of the calls. A null argument is
        // appended as the text null.
        this.headContent += head;
        return this;
    }

    public HtmlBuilder appendBody(String body) {
        this.bodyContent += body;
        return this;
    }

    public String build() {
        // Head content comes before an empty script element. Body content goes inside a body tag
        // whose style sets overflow to auto.
        return htmlTag
                + headOpen
                + headContent
                + scriptOpen
                + scriptClose
                + headClose
                + bodyOpen
                + bodyContent
                + bodyClose
                + htmlClose;

    }
}
