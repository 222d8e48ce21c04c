/*
 * Linear layout manager whose smoothScrollToPosition uses a scroller that lines up the target
 * item's start with the list's start plus a set offset, whatever snap preference is passed. The
 * scroller moves at a fixed rate tied to screen density. setOffset returns this so it can be
 * chained after construction. The offset is read each time a scroll works out its distance, so a
 * new value applies to later scrolls.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;

public class OffsetLinearLayoutManager extends HLLinearLayoutManager {
    // 设置默认偏移量为0
    private int offset = 0;

    public OffsetLinearLayoutManager setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public OffsetLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new OffsetSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class OffsetSmoothScroller extends LinearSmoothScroller {
        public OffsetSmoothScroller(Context context) {
            super(context);
        }

        // 如果你想要item 一直显示在起始位置，返回 参照物的top - 将要置顶的view的top
        // 如果你想要item 一直显示在末尾位置，返回参照物的bottom - 将要置底的view的bottom
        // 这里我只处理第一种情况，第二种同理
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // With boxStart 0, viewStart 300 and offset 20, this returns -280, which moves the
            // view up until its start sits 20 px below the box start.
            return boxStart - viewStart + offset;
        }

        // 返回：滑过1px时经历的时间(ms)。
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This works out to 25 ms per inch. On a 420 dpi screen that is about 0.06 ms per
            // pixel, so 1000 px take about 60 ms.
            return 25f / displayMetrics.densityDpi;
        }
    }

}
