/*
 * Carries the status bar height as decimal text; for example, a height of 72 is stored as "72".
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsStatusBarResult implements Serializable {
    public String height;/*状态栏高度*/

    public JsStatusBarResult(String height) {
        this.height = height;
    }


}
