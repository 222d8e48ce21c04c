/*
 * Serializable payload with a list of HoneyMoonCateItem entries and an integer total count.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HoneyMoonData implements Serializable {
    public List<HoneyMoonCateItem> list;

    public int total;
}
