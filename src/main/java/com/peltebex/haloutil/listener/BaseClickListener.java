package com.peltebex.haloutil.listener;

import android.view.View;

/**
 * Base click listener: onViewClick runs for a click unless it comes within MIN_CLICK_INTERVAL ms
 * of the last click this listener accepted (a double tap), which is dropped. Each listener keeps
 * its own time, so a click on one view does not block another.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_INTERVAL = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        long gap = now - lastClickTime;
        // A zero or negative gap (the very same instant, or the clock set back) counts as accepted.
        if (0 < gap && gap < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
