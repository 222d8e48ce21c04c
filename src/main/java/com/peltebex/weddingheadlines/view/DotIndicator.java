/*
 * Draws a row of page-indicator dots into a container view, one ImageView per page, with one
 * drawable for the selected page and another for the rest. setup must run before select: it clears
 * the container, records the selected index and adds the dots, each tagged with its index. select
 * then moves the highlight by replacing the child views at the old and new positions with freshly
 * created dots.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.haloutil.display.DensityUtil;
import com.peltebex.weddingheadlines.PelteBexApplication;

public class DotIndicator {

    private Context context;
    private ViewGroup container;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private int selectedIndex;

    public DotIndicator(Context context, ViewGroup containerView, Drawable selected,
                        Drawable unselected) {
        this.context = context;
        this.container = containerView;
        this.selectedDrawable = selected;
        this.unselectedDrawable = unselected;
    }

    public void setup(int count, int initSelectedIndex) {
        this.selectedIndex = initSelectedIndex;
        container.removeAllViews();

        // With zero or one page no dots are added, so the container stays empty and a later select
        // of index 0 or more returns early, since the child count is zero.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView dot = createDot(i == initSelectedIndex);
                dot.setTag(i);
                container.addView(dot);
            }
        }
    }

    private ImageView createDot(boolean selected) {
        ImageView img = new ImageView(context);
        img.setImageDrawable(selected ? selectedDrawable : unselectedDrawable);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 2dp on the left, top and right and 4dp at the bottom, converted to pixels
        // with the application's display density.
        lp.setMargins(DensityUtil.dp2px(PelteBexApplication.getInstance(), 2f),
                DensityUtil.dp2px(PelteBexApplication.getInstance(), 2f),
                DensityUtil.dp2px(PelteBexApplication.getInstance(), 2f),
                DensityUtil.dp2px(PelteBexApplication.getInstance(), 4f));
        img.setLayoutParams(lp);
        return img;
    }

    /**
     * Indices at or past the child count are ignored. Otherwise the old dot is swapped for a new
     * unselected one, then the dot at the new index for a new selected one.
     */
    public void select(int newSelection) {
        if (newSelection >= container.getChildCount()) {
            return;
        }
        // unselect old
        container.removeViewAt(selectedIndex);
        ImageView oldDot = createDot(false);
        container.addView(oldDot, selectedIndex);
        // select new
        selectedIndex = newSelection;
        // If the new index equals the old one, this second swap puts a selected dot back in the
        // same slot, so the result is unchanged.
        container.removeViewAt(newSelection);
        ImageView newDot = createDot(true);
        container.addView(newDot, newSelection);
    }

}
