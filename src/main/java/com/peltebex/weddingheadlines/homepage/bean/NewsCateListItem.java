/*
 * One news category with a string id and name; also nested inside NewsListItem as cate.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;

public class NewsCateListItem implements Serializable {

    public String id;
    public String name;
}
