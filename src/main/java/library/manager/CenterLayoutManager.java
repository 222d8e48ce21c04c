/*
 * Linear layout manager whose smooth scroll brings the target item to the center of the list
 * instead of just into view. It scrolls at a fixed speed scaled by screen density. Only
 * smoothScrollToPosition is changed; layout and instant scrolling are inherited.
 */
package library.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 屏幕居中显示的LayoutManager
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(final Context context) {
        super(context);
    }

    public CenterLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(
            final RecyclerView recyclerView,
            final RecyclerView.State state,
            final int position
    ) {
        // Builds a new scroller for each call; starting it replaces any smooth scroll already in
        // progress.
        final RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(final Context context) {super(context);}

        /**
         * Ignores snapPreference and returns the offset that lines up the two centers: with a box
         * from 0 to 1000 and a view from 100 to 300, the box center 500 minus the view center 200
         * gives 300.
         */
        @Override
        public int calculateDtToFit(
                final int viewStart,
                final int viewEnd,
                final int boxStart,
                final int boxEnd,
                final int snapPreference
        ) {
            final int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            final int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            return boxCenter - viewCenter;
        }

        /**
         * Gives 100 ms per inch of travel, since densityDpi is pixels per inch; at 400 dpi each
         * pixel takes 0.25 ms.
         */
        @Override
        protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
            return 100f / displayMetrics.densityDpi;
        }
    }
}
