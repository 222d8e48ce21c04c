/*
 * Holds the hot search terms as a plain list of strings.
 */
package com.peltebex.weddingheadlines.news.bean;

import java.io.Serializable;
import java.util.List;

public class NewsSearchHotData implements Serializable {
    public List<String> list;
}
