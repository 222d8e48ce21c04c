package library.view.gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView of cards (sized by CardAdapterHelper) into a gallery: a fling
 * moves one card, the card in the middle is drawn at maxScale and the others shrink towards
 * minScale with their distance from the middle, and the card that settles in the middle is
 * reported as selected.
 */
public class GalleryHelper {

    private RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /** How much of the neighbouring card shows on each side (the CardAdapterHelper value). */
    private float itemSpacing;
    private float minScale = 1f;
    private float maxScale = 1f;
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public void setItemSpacing(float itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The list must have a LinearLayoutManager.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (snapView != null) {
                        int position = recyclerView.getLayoutManager().getPosition(snapView);
                        if (position != currentItem) {
                            currentItem = position;
                            if (onItemSelectedListener != null) {
                                onItemSelectedListener.onItemSelected(position);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Also called with 0, 0 after each layout, so new cards get their scale too.
                scaleCards();
            }
        });
    }

    /**
     * Shows the card at index in the middle. When the list has no width yet, its cards get theirs
     * on its first layout (CardAdapterHelper), which moves them: the scroll is made again then.
     */
    public void setCurrentItem(final int index) {
        currentItem = index;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, (int) itemSpacing);
        if (recyclerView.getWidth() == 0) {
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View list, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    list.removeOnLayoutChangeListener(this);
                    setCurrentItem(index);
                }
            });
        }
    }

    private void scaleCards() {
        float middle = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View card = recyclerView.getChildAt(i);
            if (card.getWidth() == 0) {
                continue;
            }
            float distance = Math.abs((card.getLeft() + card.getRight()) / 2f - middle);
            float fraction = Math.min(1f, distance / card.getWidth());
            float scale = maxScale - (maxScale - minScale) * fraction;
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }
}
