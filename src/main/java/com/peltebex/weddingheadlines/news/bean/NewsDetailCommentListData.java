/*
 * When list is null or empty, the detail list shows one placeholder row instead of comments.
 */
package com.peltebex.weddingheadlines.news.bean;

import java.io.Serializable;
import java.util.List;

public class NewsDetailCommentListData implements Serializable {
    public List<NewsDetailCommentItem> list;
}
