/*
 * Serializable image record: source URLs in several sizes, pixel width and height, id, type,
 * record id, description and a list of image strings.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;
import java.util.List;

public class ImageBean implements Serializable {

    public String desc;
    public List<String> imgs;
    public String record_id;
    public String type;
    public String id;
    public String src;
    public String src_image;
    public String src_small;
    public String src_url;
    public int width;
    public int height;

}
