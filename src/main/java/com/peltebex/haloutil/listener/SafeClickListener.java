package com.peltebex.haloutil.listener;

import android.view.View;

/**
 * Click listener that drops repeated clicks: onSafeClick runs for a click only when at least
 * MIN_CLICK_INTERVAL ms have passed since the last click this listener accepted (see
 * BaseClickListener, which does the timing).
 */
public abstract class SafeClickListener extends BaseClickListener {

    @Override
    public final void onViewClick(View v) {
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
