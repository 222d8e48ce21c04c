/*
 * A LinearLayoutManager that adds no behaviour of its own; each constructor passes its arguments
 * unchanged to the matching LinearLayoutManager constructor.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager of the haloui lists (HLGridLayoutManager is the grid one).
 */
public class HLLinearLayoutManager extends LinearLayoutManager {

    public HLLinearLayoutManager(Context context) {
        super(context);
    }

    public HLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * RecyclerView looks up this four-argument signature when a layout manager is named in XML, so
     * removing it breaks such layouts.
     */
    public HLLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
