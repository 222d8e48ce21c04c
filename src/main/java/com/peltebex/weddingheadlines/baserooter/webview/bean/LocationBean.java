/*
 * Location value holding latitude, longitude and region code, all as strings and all set once
 * through the constructor.
 */
package com.peltebex.weddingheadlines.baserooter.webview.bean;

import java.io.Serializable;

// 位置数据
public class LocationBean implements Serializable{
    public String lat;//纬度
    public String lng;//经度
    public String region_code;

    public LocationBean(String lat, String lng, String region_code) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = region_code;
    }
}
