/*
 * Image item holder that adds nothing; every view comes from ImageMessageHolder.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;

public class ImageItemHolder extends ImageMessageHolder{

    public ImageItemHolder(View root) {
        super(root);
    }
}
