/*
 * When is_favorite is "1" the fragment raises the comment's count; otherwise it lowers it.
 */
package com.peltebex.weddingheadlines.news.bean;

import java.io.Serializable;

public class NewsDetailFavoriteData implements Serializable {
    public String title;
    public String is_favorite;
}
