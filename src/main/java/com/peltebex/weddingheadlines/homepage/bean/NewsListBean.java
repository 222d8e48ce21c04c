/*
 * Response bean whose data field holds news items, banner items and a total.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class NewsListBean extends BaseHaloBean {

    public NewsListData data;//数据
}
