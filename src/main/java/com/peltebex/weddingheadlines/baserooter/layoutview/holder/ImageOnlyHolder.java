/*
 * Image-only holder that reuses the text and image lookups of ImageMessageHolder unchanged.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;

/**
 * 图片
 */
public class ImageOnlyHolder extends ImageMessageHolder {

    public ImageOnlyHolder(View root) {
        super(root);
    }
}
