/*
 * Response bean whose data field carries a HomeData list of banner items.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HomeBean extends BaseHaloBean {

    public HomeData data;//数据
}
