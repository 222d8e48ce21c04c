/*
 * Status bar request: get_height "1" asks for the height, and text_color "black" or "white"
 * switches the bar to dark or light icons.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsStatusBarBean implements Serializable {


    //状态栏文字颜色
    public final static String COLOR_WHITE = "white";
    public final static String COLOR_BLACK = "black";
    public String get_height;/*获取状态栏高度   0或1*/

    public String text_color;/* 状态栏的文字色彩*/


}
