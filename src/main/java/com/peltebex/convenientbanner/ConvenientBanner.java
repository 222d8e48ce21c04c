package com.peltebex.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.convenientbanner.holder.CBViewHolderCreator;
import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.convenientbanner.listener.OnItemClickListener;
import com.peltebex.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page carousel: a horizontal RecyclerView that snaps page by page, can loop, and can turn
 * pages by itself. Positions handed to the listeners and to {@link #getCurrentItem()} /
 * {@link #setCurrentItem(int, boolean)} are indexes in the page list.
 * <p>
 * Looping keeps three copies of the pages in the list and, whenever the scroll settles in the
 * first or last copy, jumps to the same page in the middle copy, so there is always a page on
 * either side.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private final PageAdapter adapter = new PageAdapter();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final RecyclerView pageView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout loPageTurningPoint;

    private CBViewHolderCreator holderCreator;
    private List<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    private boolean canLoop = true;
    private boolean manualPageable = true;
    /** Turning was asked for by startTurning and not cancelled by stopTurning. */
    private boolean canTurn;
    /** A page turn is scheduled. */
    private boolean turning;
    private long autoTurningTime;
    /** Adapter position of the page that is shown. */
    private int currentPosition;
    /** Page index last reported to onPageSelected. */
    private int selectedIndex;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = adapter.getItemCount();
            if (count > 1) {
                int next = currentPosition + 1;
                if (next < count) {
                    pageView.smoothScrollToPosition(next);
                } else {
                    // Without looping the last page turns back to the first one.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    settle(0);
                }
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new PageRecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pageView.setLayoutManager(layoutManager);
        pageView.setAdapter(adapter);
        pageView.setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(pageView);
        pageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    settle(snapView != null ? layoutManager.getPosition(snapView) : currentPosition);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        addView(pageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Holder of page dots, at the bottom centre over the pages.
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        addView(loPageTurningPoint, pointParams);
    }

    /**
     * Shows one page per item of datas, each made by holderCreator, starting at the first one.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        adapter.notifyDataSetChanged();
        selectedIndex = 0;
        currentPosition = isLooping() ? datas.size() : 0;
        layoutManager.scrollToPositionWithOffset(currentPosition, 0);
        return this;
    }

    /**
     * Turns to the next page every autoTurningTime ms, until stopTurning. A touch on the banner
     * holds the turning until the finger lifts.
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        scheduleTurn();
        return this;
    }

    public void stopTurning() {
        canTurn = false;
        pauseTurning();
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * With looping the pages go round endlessly; without it the list ends at the first and last
     * page. A single page never loops.
     */
    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            int index = getCurrentItem();
            this.canLoop = canLoop;
            adapter.notifyDataSetChanged();
            currentPosition = (isLooping() ? datas.size() : 0) + index;
            layoutManager.scrollToPositionWithOffset(currentPosition, 0);
        }
        return this;
    }

    /**
     * Whether the user may swipe between pages.
     */
    public ConvenientBanner<T> setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /**
     * Index in the page list of the page shown.
     */
    public int getCurrentItem() {
        int size = datas.size();
        return size == 0 ? 0 : currentPosition % size;
    }

    /**
     * Shows the page at index of the page list.
     */
    public void setCurrentItem(int index, boolean smoothScroll) {
        int size = datas.size();
        if (size == 0) {
            return;
        }
        int position = currentPosition - currentPosition % size + index;
        if (smoothScroll) {
            // Recorded when the scroll settles.
            pageView.smoothScrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, 0);
            settle(position);
        }
    }

    /**
     * The layout (RelativeLayout.LayoutParams) that holds the page dots.
     */
    public ViewGroup getLoPageTurningPoint() {
        return loPageTurningPoint;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                pauseTurning();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (canTurn) {
                scheduleTurn();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (canTurn) {
            scheduleTurn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseTurning();
        super.onDetachedFromWindow();
    }

    private void scheduleTurn() {
        removeCallbacks(turnTask);
        turning = true;
        postDelayed(turnTask, autoTurningTime);
    }

    private void pauseTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private boolean isLooping() {
        return canLoop && datas.size() > 1;
    }

    /**
     * Records the page that the list settled on (moving it to the middle copy when looping) and
     * reports a new page index.
     */
    private void settle(int position) {
        int size = datas.size();
        if (size == 0) {
            return;
        }
        if (isLooping() && (position < size || position >= 2 * size)) {
            position = size + position % size;
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        currentPosition = position;
        int index = position % size;
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(index);
            }
        }
    }

    /**
     * The page list; swipes reach it only while manual paging is on.
     */
    private class PageRecyclerView extends RecyclerView {

        PageRecyclerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            return manualPageable && super.onInterceptTouchEvent(e);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return manualPageable && super.onTouchEvent(e);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemViewType(int position) {
            return holderCreator.getLayoutId();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // A page always fills the banner.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return holderCreator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final int index = position % datas.size();
            holder.updateUI(datas.get(index));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return isLooping() ? datas.size() * 3 : datas.size();
        }
    }
}
