package com.peltebex.convenientbanner.holder;

import android.view.View;

/**
 * Makes the page holders of a ConvenientBanner: the page layout to inflate and the holder over it.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
