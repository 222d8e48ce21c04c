/*
 * A HoneyMoonItem that also carries its own nested list of HoneyMoonItem entries.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.util.List;

public class HoneyMoonCateItem extends HoneyMoonItem {
    public List<HoneyMoonItem> content;
}
