/*
 * Holds the parsed article detail response, with the article itself in data.
 */
package com.peltebex.weddingheadlines.news.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class NewsDetailBean extends BaseHaloBean {
    public NewsDetailData data;
}
