/*
 * Serializable entry with a string id, a name and a cover string.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;

public class NewsSearchItem implements Serializable {

    public String id;
    public String name;
    public String cover;
}
