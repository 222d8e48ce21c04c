// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (library not served here): a
// SimplePagerTitleView whose colour blends between normal and selected as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * The colour follows onEnter/onLeave, so selection alone changes nothing.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }

    /**
     * Blends each ARGB channel from start (fraction 0) to end (fraction 1).
     */
    static int blend(float fraction, int start, int end) {
        int a = channel(fraction, start >>> 24, end >>> 24);
        int r = channel(fraction, (start >> 16) & 0xff, (end >> 16) & 0xff);
        int g = channel(fraction, (start >> 8) & 0xff, (end >> 8) & 0xff);
        int b = channel(fraction, start & 0xff, end & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(float fraction, int start, int end) {
        return Math.round(start + (end - start) * fraction);
    }
}
