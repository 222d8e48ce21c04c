/*
 * Serializable holder for one day of a honeymoon itinerary, whose list nests that day's
 * HoneyMoonDailyDetailScheduleItem entries.
 */
package com.peltebex.weddingheadlines.detail.bean;

import java.io.Serializable;
import java.util.List;

public class HoneyMoonDailyScheduleItem implements Serializable {
    public String id;
    public String title;
    public String subtitle;
    public String day_num;
    public String travel_line_id;
    public List<HoneyMoonDailyDetailScheduleItem> list;
}
