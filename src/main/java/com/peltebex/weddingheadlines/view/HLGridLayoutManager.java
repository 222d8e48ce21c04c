/*
 * GridLayoutManager that wraps prefetch, layout and both scroll paths in try/catch, so exceptions
 * thrown inside the base class are printed instead of ending the app. Prefetch catches any
 * Exception. Layout and scrolling catch only IndexOutOfBoundsException, so other failures there
 * still propagate.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HLGridLayoutManager extends GridLayoutManager {
    public HLGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public HLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // If the base call throws partway, positions it already registered stay in the registry
        // and the rest are not prefetched.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // On failure the method reports 0, meaning no distance was scrolled in this step.
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // r stays 0 when the base call throws, which matches the horizontal case.
        int r = 0;
        try {
            r = super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return r;
    }
}
