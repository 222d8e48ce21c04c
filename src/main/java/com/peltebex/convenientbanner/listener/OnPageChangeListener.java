package com.peltebex.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll events of the banner's page list, and the index (in the page list) of the page that
 * settled.
 */
public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
