/*
 * Visibility codes kept as strings: "0" gone, "1" visible, "2" invisible. TopBarJsHandler matches
 * the visible field against them.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsViewBean implements Serializable {


    public static final String GONE = "0";
    public static final String VISIBLE = "1";
    public static final String INVISIBLE = "2";

    public String visible;


}
