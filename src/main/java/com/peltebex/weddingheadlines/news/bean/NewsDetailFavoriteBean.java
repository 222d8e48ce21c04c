/*
 * Parsed response to a comment like, whose data reports the new like state.
 */
package com.peltebex.weddingheadlines.news.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class NewsDetailFavoriteBean extends BaseHaloBean {

    public NewsDetailFavoriteData data;

}
