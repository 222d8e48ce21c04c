/*
 * RecyclerView that can be frozen against touch. While canTouch is false, dispatchTouchEvent and
 * onTouchEvent both return true without calling the base class, so events are consumed and neither
 * child views nor scrolling receive them.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltebex.haloui.view.NestScrollRecyclerView;

public class HLRecyclerView extends NestScrollRecyclerView {
    private boolean canTouch = true;

    public HLRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HLRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HLRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getCanTouch() {
        return canTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the event as handled, so the parent treats the gesture as taken
        // even though nothing in this view reacted to it.
        return canTouch ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canTouch ? super.onTouchEvent(e) : true;
    }

    public void setCanTouch(boolean b) {
        canTouch = b;
    }
}
