/*
 * Serializable payload combining a list of news items, a list of banner items and an integer
 * total.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class NewsListData implements Serializable {

    public List<NewsListItem> list;

    public List<BannerItem> banner;

    public int total;
}
