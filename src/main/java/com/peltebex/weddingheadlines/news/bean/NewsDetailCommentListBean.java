/*
 * Parsed comment list response; the comments sit in data.list.
 */
package com.peltebex.weddingheadlines.news.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class NewsDetailCommentListBean extends BaseHaloBean {

    public NewsDetailCommentListData data;
}
