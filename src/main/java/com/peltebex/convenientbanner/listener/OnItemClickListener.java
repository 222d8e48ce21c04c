package com.peltebex.convenientbanner.listener;

/**
 * Tap on a banner page; position is the index in the page list.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
