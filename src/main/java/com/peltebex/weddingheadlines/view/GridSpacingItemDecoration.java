/*
 * Gives each grid cell a left inset and a bottom gap, both read from one dimension resource, so
 * the horizontal spacing is spread across the columns of a spanCount-wide grid and the rows are
 * separated vertically.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int spacingResId;
    private int spanCount;

    public GridSpacingItemDecoration(Context context, int spanCount, int spacingResId) {
        this.context = context;
        this.spacingResId = spacingResId;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // item position
        float spacing = context.getResources().getDimension(spacingResId);
        // This simplifies to spacing / spanCount: with spacing 30 and 3 spans, 30 - 2 * 30 / 6 * 2
        // = 10.
        float oneSpace = spacing - (spanCount - 1) * spacing / (spanCount * 2f) * 2;

        int column = position % spanCount;
        // Columns up to the middle get oneSpace * column; the rest are measured back from the full
        // spacing. With spacing 30 and 3 spans, column 0 gets 0, column 1 (1 <= 1) gets 10, and
        // column 2 gets 30 - 10 * 1 = 20.
        if (column <= spanCount / 2) {
            outRect.left = (int) (oneSpace * column);
        } else {
            outRect.left = (int) (spacing - oneSpace * (spanCount - column));
        }

        // Only the last row gets no bottom gap; with 7 items and 3 spans, that is position 6.
        if (position / spanCount < (parent.getAdapter().getItemCount() - 1) / spanCount) {
            outRect.bottom = (int) (0 + spacing);    // item bottom
        }
    }
}
