/*
 * Flat holder for every field a page may send, covering links, payment, images and WeChat
 * mini-program sharing. Every value is a String, so flags and colours arrive as text and are left
 * for the reader to interpret.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean;

import java.io.Serializable;

    /**
     * 网页js里面传递过来的所有内容
     */
public class WebJsBeanData implements Serializable {
    public String link;
    public String record_id;
    public String pay_info;//支付信息
    public String pay_no;//支付订单号
    public String payment;
    public String image;//图片地址
    //小程序
    public String webpageUrl;//兼容低版本微信时使用的网页链接
    public String userName;//小程序的原始id
    public String path;//	页面路径，例如pages/index/index?foo=bar
    public String title;
    public String backgroundColor;
    public String isWhite;
    public String logo;
    public String charge;
    public String id;
    public String content;//描述
    public String desc;//描述
}
