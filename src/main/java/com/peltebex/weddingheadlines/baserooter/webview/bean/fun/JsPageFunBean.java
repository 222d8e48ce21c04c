/*
 * Page request that PageJsHandler parses from the envelope's data text. The HALO_* constants are
 * the codes goto_page is compared with in the handler's switch. close_page and get_token_region
 * count as set only when they equal the exact string "1", so "0", "true", an empty value or a
 * missing field all read as unset.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

public class JsPageFunBean implements Serializable {

    //动作类型
    public final static String HALO_PAGE_LOGIN = "halo_page_login";//登录页
    public final static String HALO_PAGE_HOTELLIST = "halo_page_hotellist";//酒店列表
    public final static String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";//酒店详情
    public final static String HALO_PAGE_SETTING = "halo_page_setting";//设置页
    public final static String HALO_PAGE_VERCARD = "halo_page_vercard";//用户名片页
    public final static String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";//提交表单
    public final static String HALO_PAGE_FAQ = "halo_page_faq";//表单记录
    public final static String HALO_EVENT_COLLECTION_CHANGE = "halo_event_collection_change";//收藏变化事件
    public final static String HALO_PRODUCT_DETAIL ="halo_page_productdetail";//产品详情页
    //参数
    public String close_page;/*关闭页面   0或1 代表false或true*/
    /**
     * Each map field takes an object whose keys and values are both strings.
     */
    public Map<String,String> goto_page_params;//跳转下一页面的参数
    public String goto_page;/*跳转页面   见page类型指令代码*/
    public String get_token_region;/*是否返回token和region   0或1 代表false或true*/
    public String send_event;/*发送事件代码*/
    public Map<String,String> send_event_params;/*发送事件的参数*/


}
