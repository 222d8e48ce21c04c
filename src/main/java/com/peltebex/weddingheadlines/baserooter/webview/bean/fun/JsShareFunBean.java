/*
 * Share request parsed from the bridge data. type picks the target platform in ShareJsHandler; the
 * h5_* fields feed web-card shares and the share dialog, and the miniapp_* fields feed WeChat
 * mini-program shares.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.fun;

import java.io.Serializable;

public class JsShareFunBean implements Serializable {

    //参数
    public String type;/*分享的类型*/
    //h5分享
    public String h5_url;
    public String h5_img;
    public String h5_title;
    public String h5_desc;
    //小程序
    public String miniapp_webpage_url;
    public String miniapp_hd_image_data;
    public String miniapp_title;
    public String miniapp_desc;
    public String miniapp_user_name;
    public String miniapp_path;


}
