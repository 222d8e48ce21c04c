/*
 * Top bar request that adds nothing of its own and inherits only the visible code.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.ui;

public class JsTopBarBean extends JsViewBean {


}
