/*
 * Base for image rows: MessageHolder binds the text views first, then image is looked up by id
 * iv_img in the same root.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;
import android.widget.ImageView;

import com.peltebex.weddingheadlines.R;

/**
 * 条目文字和图片
 */
public class ImageMessageHolder extends MessageHolder {
    public ImageView image;

    public ImageMessageHolder(View root) {
        super(root);
        image = (ImageView) root.findViewById(R.id.iv_img);
    }
}
