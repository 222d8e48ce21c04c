/*
 * Serializable image to upload: a path with its width and height.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;

public class UploadImageItem implements Serializable{
    public String path;
    public int width;
    public int height;
}
