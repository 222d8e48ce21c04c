/*
 * Serializable data for one empty spacer row: a colour string for Color.parseColor and a height in
 * pixels.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;

public class ListEmptyItem implements Serializable {
    public String color;
    public int height = 0;

    public ListEmptyItem(String color, int height) {
        this.color = color;
        this.height = height;
    }


}
