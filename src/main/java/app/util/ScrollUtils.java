/*
 * Scrolls a RecyclerView so a given adapter position comes into view, aligning it to the top when
 * it is already on screen; the first method animates and the second jumps.
 */
package app.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;

public class ScrollUtils {
    public static void scrollToPositionSmooth(HLLinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Children are indexed from the first visible item. With first visible 10 and position
            // 13, the child at index 3 is used, and scrolling by its top offset, say 420 px,
            // brings it to the top.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 局部移动RecyclerView
     *
     * @param context      上下文
     * @param recyclerView recycler
     * @param position     指定的位置
     */
    public static void scrollToPosition(Context context, RecyclerView recyclerView, int position) {
        // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
