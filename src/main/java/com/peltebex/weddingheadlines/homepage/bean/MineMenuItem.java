/*
 * Menu cell holding an icon drawable id and a title; MineFragment matches the exact title text to
 * pick a screen.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;

public class MineMenuItem implements Serializable {

    public int res_id;
    public String title;

    public MineMenuItem(int res_id, String title) {
        this.res_id = res_id;
        this.title = title;
    }
}
