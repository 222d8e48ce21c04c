/*
 * Plain serializable pair of an id and a name.
 */
package com.peltebex.weddingheadlines.news.bean;

import java.io.Serializable;

public class NewsSearchHotItem implements Serializable {
    public String id;
    public String name;
}
