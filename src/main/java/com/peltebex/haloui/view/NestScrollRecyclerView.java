/*
 * A RecyclerView that takes over a touch gesture only once the tracked finger has moved past the
 * touch slop along an axis its layout manager can scroll. Gestures along the other axis therefore
 * stay with other views. Down events record which pointer is tracked and where it started, and
 * move events measure the distance from that start while the list is not already dragging.
 * touchSlop starts at the system default and follows setScrollingTouchSlop.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class NestScrollRecyclerView extends RecyclerView {
    private static final int INVALID_POINTER_ID = -1;
    private int activePointerId = INVALID_POINTER_ID;
    private int lastTouchX;
    private int lastTouchY;
    private int touchSlop;


    public NestScrollRecyclerView(Context context) {
        this(context, null, 0);
    }

    public NestScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int pointerIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
                // coordinates; for example, 10.6 becomes 11 instead of 10.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A newly added finger becomes the tracked pointer, and its position becomes the
                // start point for later distance checks.
                activePointerId = MotionEventCompat.getPointerId(e, pointerIndex);
                lastTouchX = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
                lastTouchY = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The index is negative when the tracked pointer is not in this event, and the
                // gesture is then not intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // Once the list is already dragging, the slop test is skipped and the move goes
                // straight to RecyclerView's own handling below.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;

                    boolean startScroll = false;
                    //布局管理器是否支持横向滚动
                    boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
                    //布局管理器是否支持纵向滚动
                    boolean canScrollVertical = getLayoutManager().canScrollVertically();
                    // An axis counts only if the layout manager scrolls it and the move exceeds
                    // the slop; it must also be the larger movement unless both axes scroll. For
                    // example, with slop 8 and a horizontal-only manager, dx 12 and dy 20 give no
                    // intercept because 12 is less than 20.
                    if (canScrollHorizontal && Math.abs(dx) > touchSlop &&
                            (Math.abs(dx) >= Math.abs(dy) || canScrollVertical)) {
                        startScroll = true;
                    }
                    if (canScrollVertical && Math.abs(dy) > touchSlop &&
                            (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontal)) {
                        startScroll = true;
                    }
                    // The check short-circuits, so when no axis qualified, RecyclerView's own
                    // intercept logic is not consulted for this move.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
            }

        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // Keeps the local slop equal to the one RecyclerView uses; any other constant leaves
        // touchSlop unchanged.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }
}
