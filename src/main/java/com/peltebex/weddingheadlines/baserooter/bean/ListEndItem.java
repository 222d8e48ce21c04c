/*
 * Serializable settings for the footer row that ListEndBinder reads: margins, an optional
 * background colour and a visibility constant, with chainable setters.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import android.view.View;

import java.io.Serializable;

public class ListEndItem implements Serializable {

    /**
     * -1 means the layout's margin is left unchanged; any other value is applied in pixels.
     */
    public int margin_bottom = -1;
    public int margin_top = -1;
    /**
     * null means no background colour is applied.
     */
    public Integer color = null;
    public int visiable = View.VISIBLE;

    private ListEndItem getCopy() {
        ListEndItem item = new ListEndItem();
        item.margin_top = this.margin_top;
        item.margin_bottom = this.margin_bottom;
        item.color = this.color;
        item.visiable = this.visiable;
        return item;
    }

    public ListEndItem setBackgroundColor(int color) {
        this.color = color;
        return this;
    }

    public ListEndItem setMargin_bottom(int margin_bottom) {
        this.margin_bottom = margin_bottom;
        return this;
    }

    public ListEndItem setMargin_top(int margin_top) {
        this.margin_top = margin_top;
        return this;
    }
}
