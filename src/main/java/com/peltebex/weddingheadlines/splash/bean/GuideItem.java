/*
 * Serializable holder that pairs a guide entry with one integer resource id.
 */
package com.peltebex.weddingheadlines.splash.bean;

import java.io.Serializable;

public class GuideItem implements Serializable {
    public int res_id;

    public GuideItem(int res_id){
        this.res_id=res_id;
    }



}
