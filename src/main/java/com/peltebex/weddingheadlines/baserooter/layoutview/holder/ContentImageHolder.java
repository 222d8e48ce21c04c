/*
 * Text-and-image item holder: the parent constructors fill the image and message views, then
 * content is looked up from tv_content.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.weddingheadlines.R;

/**
 * 图文项
 */
public class ContentImageHolder extends ImageMessageHolder {

    public ContentImageHolder(View root) {
        super(root);
        content = (TextView) root.findViewById(R.id.tv_content);
    }
}
