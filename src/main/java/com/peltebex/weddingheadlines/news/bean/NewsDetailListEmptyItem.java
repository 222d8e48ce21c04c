/*
 * Placeholder row shown in place of comments: a message and its drawable resource id.
 */
package com.peltebex.weddingheadlines.news.bean;

import java.io.Serializable;

public class NewsDetailListEmptyItem implements Serializable {
    public String title;
    public int resId;
}
