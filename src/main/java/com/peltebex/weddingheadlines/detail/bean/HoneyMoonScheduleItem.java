/*
 * Serializable holder for one dated price entry, with price, holiday and weekday name all kept as
 * strings.
 */
package com.peltebex.weddingheadlines.detail.bean;

import java.io.Serializable;

public class HoneyMoonScheduleItem implements Serializable {
    public String id;
    public String travel_line_id;
    public String date;
    public String price;
    public String holiday;
    public String week_name;
}
