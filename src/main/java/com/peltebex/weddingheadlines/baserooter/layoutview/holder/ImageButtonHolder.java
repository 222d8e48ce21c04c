/*
 * Image item holder with a button: after the parent constructors bind the text and image views,
 * button takes the iv_btn TextView.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.weddingheadlines.R;

/**
 * 图文项(按钮)
 */
public class ImageButtonHolder extends ImageMessageHolder {
    public TextView button;

    public ImageButtonHolder(View root) {
        super(root);
        button = (TextView) root.findViewById(R.id.iv_btn);
    }
}
