/*
 * Loading-overlay holder built the same way as LoadingHolder: the text views come from
 * MessageHolder and loadingLayout from the loading_layout FrameLayout.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.weddingheadlines.R;

public class LoadingOverlayHolder  extends MessageHolder {
    public FrameLayout loadingLayout;

    public LoadingOverlayHolder(View root) {
        super(root);
        loadingLayout = (FrameLayout) root.findViewById(R.id.loading_layout);
    }
}
