/*
 * Serializable root of the honeymoon detail data. price holds dated HoneyMoonScheduleItem entries,
 * content holds the HoneyMoonPlaceItem places and days holds the per-day itineraries, alongside
 * images, tags and share data.
 */
package com.peltebex.weddingheadlines.detail.bean;

import com.peltebex.weddingheadlines.baserooter.bean.ImageVideoItem;
import com.peltebex.weddingheadlines.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class HoneyMoonDetailData implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String pre_person_price;
    public List<HoneyMoonScheduleItem> price;
    public List<HoneyMoonPlaceItem> content;
    public List<HoneyMoonDailyScheduleItem> days;
    public List<ImageVideoItem> images;
    public List<String> tag;
    public ShareData share;
}
