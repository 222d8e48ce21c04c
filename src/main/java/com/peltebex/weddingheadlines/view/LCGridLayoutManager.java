/*
 * Grid manager whose span lookup makes each ListEndItem fill a whole row, while every other item
 * takes one span. applySpanSizeLookup keeps a reference to the items list itself, so later changes
 * to that list are seen without calling it again. It returns this so it can be chained.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.peltebex.weddingheadlines.baserooter.bean.ListEndItem;

import app.util.ListUtils;

import me.drakeet.multitype.Items;

public class LCGridLayoutManager extends HLGridLayoutManager {

    public LCGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LCGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public LCGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public LCGridLayoutManager applySpanSizeLookup(final Items items) {
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In a 3-column grid, a ListEndItem at any position gets span 3 and sits alone on
                // its row. An empty list gives 1 for every position.
                if (!ListUtils.isEmpty(items) && items.get(position) instanceof ListEndItem) {
                    return getSpanCount();
                }
                return 1;
            }
        });
        return this;
    }
}
