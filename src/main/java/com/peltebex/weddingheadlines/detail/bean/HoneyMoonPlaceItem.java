/*
 * Serializable holder for one place in a honeymoon detail; a list of these feeds the card gallery
 * in HoneyMoonCasePlaceDetailDialog.
 */
package com.peltebex.weddingheadlines.detail.bean;

import java.io.Serializable;

public class HoneyMoonPlaceItem implements Serializable {
    public Integer id;
    public String name;
    public String cover;
    public String content;
    public PlacePivot pivot;

    public static class PlacePivot {
        public Integer firstId;
        public Integer secondId;
    }
}
