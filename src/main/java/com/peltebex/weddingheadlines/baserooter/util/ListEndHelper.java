/*
 * Decides whether the completely visible items of a vertical RecyclerView, plus an end item, fit
 * inside the view's height. There is one check each for staggered, grid and linear layouts. Each
 * check sums the heights of the completely visible views, adds getEndItemHeight and compares the
 * total with rv.getHeight(). isAtBottom instead compares the scroll offset plus extent against the
 * range.
 */
package com.peltebex.weddingheadlines.baserooter.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndItem;

public class ListEndHelper {


    /**
     * StaggeredGrid状态下只适合竖排
     */
    public static boolean isEndItemVisibleStaggered(RecyclerView rv, StaggeredGridLayoutManager lm, ListEndItem endItem) {
        int spanCount = lm.getSpanCount();
        // Both arrays hold one position per span, indexed by column.
        int[] firstVisiblePositions = lm.findFirstCompletelyVisibleItemPositions(new int[spanCount]);
        int[] lastVisiblePositions = lm.findLastCompletelyVisibleItemPositions(new int[spanCount]);

        int[] columnHeights = new int[spanCount];
        for (int i = 0; i < spanCount; i++) {
            int spanFirstCompletelyVisiblePosition = firstVisiblePositions[i];
            int spanLastCompletelyVisiblePositions = lastVisiblePositions[i];
            // With no completely visible item both positions are -1, the NO_POSITION value.
            // findViewByPosition(-1) gives null, so that column adds 0. Items of the other columns
            // between the two positions are not counted; a full-span item counts in every column.
            for (int j = spanFirstCompletelyVisiblePosition; j <= spanLastCompletelyVisiblePositions; j++) {
                View viewByPosition = lm.findViewByPosition(j);
                StaggeredGridLayoutManager.LayoutParams lp = viewByPosition != null ? (StaggeredGridLayoutManager.LayoutParams) viewByPosition.getLayoutParams() : null;
                columnHeights[i] += lp != null && (lp.isFullSpan() || lp.getSpanIndex() == i) ? viewByPosition.getHeight() : 0;
            }
        }
        int[] ints = columnHeights;
        // The tallest column decides the fit. For columns of 400, 650 and 500 pixels, 650 is used.
        int allColumnHeight = ints[0];
        for (int i = 0; i < ints.length; i++) {
            if (allColumnHeight < ints[i]) {
                allColumnHeight = ints[i];
            }
        }
        return allColumnHeight + getEndItemHeight(rv.getContext(), endItem) <= rv.getHeight();
    }

    /**
     * GridLayoutManager状态下只适合竖排
     */
    public static boolean isEndItemVisibleGrid(RecyclerView rv, GridLayoutManager lm, ListEndItem endItem) {
        int first = lm.findFirstCompletelyVisibleItemPosition();
        int last = lm.findLastCompletelyVisibleItemPosition();
        int spanCount = lm.getSpanCount();
        int allColumnHeight = 0;
        // Steps by spanCount to take one view per row. With first 0, last 7 and 3 spans, positions
        // 0, 3 and 6 are added as three row heights.
        for (int i = first; i <= last; i = i + spanCount) {
            View firstV = lm.findViewByPosition(i);
            allColumnHeight += firstV != null ? firstV.getHeight() : 0;
        }
        return allColumnHeight + getEndItemHeight(rv.getContext(), endItem) <= rv.getHeight();
    }

    /**
     * LinearLayoutManager状态下只适合竖排
     */
    public static boolean isEndItemVisibleLinear(RecyclerView rv, LinearLayoutManager lm, ListEndItem endItem) {
        int first = lm.findFirstCompletelyVisibleItemPosition();
        int last = lm.findLastCompletelyVisibleItemPosition();
        int allItemHeight = 0;
        // Adds every completely visible item, since each row holds one item.
        for (int i = first; i <= last; i++) {
            View view = lm.findViewByPosition(i);
            allItemHeight += view != null ? view.getHeight() : 0;
        }
        return allItemHeight + getEndItemHeight(rv.getContext(), endItem) <= rv.getHeight();
    }

    public static boolean isAtBottom(RecyclerView rv) {
        if (rv == null) {
            return false;
        }
        // The list is at the bottom when offset plus extent reaches the range. For example, an
        // extent of 1000, offset of 500 and range of 1500 gives true.
        int extent = rv.computeVerticalScrollExtent();
        int offset = rv.computeVerticalScrollOffset();
        int range = rv.computeVerticalScrollRange();
        return rv != null && (offset + extent >= range);
    }

    /**
     * A null endItem adds 0. A margin of 0 is replaced by the dp_10 top or dp_30 bottom dimension,
     * and dp_17 is always added as the content height. Margins are used as given when nonzero, and
     * the sum is truncated to an int.
     */
    private static int getEndItemHeight(Context context, ListEndItem endItem) {
        //top margin + bottom margin + content height
        return endItem != null ? (int) (
                (endItem.margin_top == 0 ? (int) context.getResources().getDimension(R.dimen.dp_10) : endItem.margin_top) +
                        (endItem.margin_bottom == 0 ? (int) context.getResources().getDimension(R.dimen.dp_30) : endItem.margin_bottom) +
                        context.getResources().getDimension(R.dimen.dp_17)) : 0;
    }
}
