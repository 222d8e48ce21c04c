/*
 * Parsed response whose data holds a list of hot search strings.
 */
package com.peltebex.weddingheadlines.news.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class NewsSearchHotBean extends BaseHaloBean {
    public NewsSearchHotData data;
}
