/*
 * Holds one article entry: cover, titles, source name and URL, view count, publish time and sort
 * value, all kept as strings. Its category is kept twice, as cate_id and as a nested
 * NewsCateListItem.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;

public class NewsListItem implements Serializable {

    public String cover;
    public String sub_title;

    public String id;
    public String cate_id;
    public String title;
    public String referer_name;
    public String referer_url;
    public String view;
    public String statement;
    /**
     * 分类下文章列表中的描述信息
     */
    public String content;
    /**
     * 用于存储上面 {@link #content} 高亮检索内容之后的数据
     */
    public String lightContent;
    public String publish_time;
    public String sort;

    public NewsCateListItem cate;//分类信息
}
