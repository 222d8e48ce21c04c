/*
 * Serializable data holder for one stop in a honeymoon day's schedule. Its text values are kept as
 * strings, with a pivot pair of integer ids and a tag list.
 */
package com.peltebex.weddingheadlines.detail.bean;

import java.io.Serializable;
import java.util.List;

public class HoneyMoonDailyDetailScheduleItem implements Serializable {
    public String id;
    public String name;
    public String driving_time;
    public String type;
    public String cover;
    public String airport_distance;
    public String content;
    public PivotInfo pivot;
    public List<String> tag;

    public static class PivotInfo {
        public Integer firstId;
        public Integer secondId;
    }
}
