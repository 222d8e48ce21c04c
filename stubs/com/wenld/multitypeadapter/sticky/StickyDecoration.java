// Stand-in for wenld multitypeadapter's StickyDecoration (library not served here): draws the last
// sticky header row at or above the first visible row pinned to the top of a vertical list; the
// next sticky header pushes it up as it arrives.
package com.wenld.multitypeadapter.sticky;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wenld.multitypeadapter.WrapperAdapter;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final WrapperAdapter adapter;
    private final RecyclerView recyclerView;
    private RecyclerView.ViewHolder headerHolder;
    private int headerViewType = RecyclerView.INVALID_TYPE;
    private int headerPosition = RecyclerView.NO_POSITION;

    public StickyDecoration(WrapperAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    public void attach() {
        recyclerView.addItemDecoration(this);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int position = firstPosition;
        while (position >= 0 && !adapter.isStickyHeader(position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        View header = getHeaderView(parent, position);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && adapter.isStickyHeader(childPosition)) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
    }

    private View getHeaderView(RecyclerView parent, int position) {
        int viewType = adapter.getItemViewType(position);
        if (headerHolder == null || viewType != headerViewType) {
            headerHolder = adapter.createViewHolder(parent, viewType);
            headerViewType = viewType;
            headerPosition = RecyclerView.NO_POSITION;
        }
        View header = headerHolder.itemView;
        if (position != headerPosition || header.getWidth() == 0) {
            adapter.bindViewHolder(headerHolder, position);
            headerPosition = position;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}
