/*
 * Serializable holder for one address: free-text address and description, country, province, city
 * and district names with their ids, codes, and a latitude and longitude pair.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private static final long serialVersionUID = 1;
    public String adCode;
    public String address;
    public String city_id;
    public String city_name;
    public String citycode;
    public String country;
    public String desc;
    public String district_id;
    public String district_name;
    public double lat;
    public double lng;
    public String province_id;
    public String province_name;
}
