/*
 * Response bean whose data field holds the NewsCateListData list of categories.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class NewsCateListBean extends BaseHaloBean {

    public NewsCateListData data;//数据
}
