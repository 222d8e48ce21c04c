/*
 * Serializable payload of HomeBean, holding a list of BannerItem entries.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HomeData implements Serializable {

    public List<BannerItem> list;
}
