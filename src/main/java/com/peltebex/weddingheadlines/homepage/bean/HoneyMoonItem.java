/*
 * Serializable entry with a string id, name and cover; also the base of HoneyMoonCateItem.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;

public class HoneyMoonItem implements Serializable {

    public String id;
    public String name;
    public String cover;
}
