/*
 * Row model for a section heading in the detail list, such as 相关文章 or 评论区.
 */
package com.peltebex.weddingheadlines.news.bean;

import java.io.Serializable;

public class NewsDetailCateTitleItem implements Serializable {

    public String title;   //名称，标题

}
