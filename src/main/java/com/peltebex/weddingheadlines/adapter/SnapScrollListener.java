package com.peltebex.weddingheadlines.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Scroll listener of a list with a SnapHelper attached: forwards the scroll events and, when the
 * list comes to rest on another item than before, reports that item's adapter position.
 */
public class SnapScrollListener extends RecyclerView.OnScrollListener {

    private final SnapHelper snapHelper;
    private final PageSelectedListener listener;
    private int snapPosition = RecyclerView.NO_POSITION;

    public interface PageSelectedListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onPageSelected(int position);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public SnapScrollListener(SnapHelper snapHelper, PageSelectedListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() != null) {
            View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
            if (snapView != null) {
                int position = recyclerView.getLayoutManager().getPosition(snapView);
                if (position != snapPosition) {
                    snapPosition = position;
                    listener.onPageSelected(position);
                }
            }
        }
        listener.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        listener.onScrolled(recyclerView, dx, dy);
    }
}
