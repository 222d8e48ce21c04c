/*
 * Article detail payload parsed from the detail response. NewsDetailFragment reads only
 * recommend_list from it.
 */
package com.peltebex.weddingheadlines.news.bean;

import com.peltebex.weddingheadlines.baserooter.bean.ShareData;
import com.peltebex.weddingheadlines.homepage.bean.NewsCateListItem;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;

import java.io.Serializable;
import java.util.List;

public class NewsDetailData  implements Serializable {

    public String id;
    public String cate_id;
    public NewsCateListItem cate;
    public String title;
    public String sub_title;
    public String cover;
    public String content;
    public String sort;
    public String view;
    public String publish_time;
    public String is_collect;
    public String referer_name;
    public String referer_url;
    public String statement;
    public ShareData share;
    public String is_favorite;
    public int favorite_count;
    public int collect_count;
    /**
     * At most the first three entries are shown under a 相关文章 heading, and the heading is left out
     * when this is null or empty.
     */
    public List<NewsListItem> recommend_list;

}
