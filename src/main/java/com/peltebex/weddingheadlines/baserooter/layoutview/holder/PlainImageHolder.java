/*
 * Text-and-image holder that keeps ImageMessageHolder's view lookups without adding any.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;

/**
 * 图文项
 */
public class PlainImageHolder extends ImageMessageHolder {

    public PlainImageHolder(View root) {
        super(root);
    }
}
