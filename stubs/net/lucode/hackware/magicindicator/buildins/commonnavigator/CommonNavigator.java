// Stand-in for MagicIndicator's CommonNavigator (library not served here): a horizontally
// scrolling strip of title views from a CommonNavigatorAdapter, with the adapter's indicator drawn
// under them. It turns the pager's scroll events into onEnter/onLeave/onSelected/onDeselected calls
// on the titles and keeps the selected title in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the adapter's title views in a horizontal strip over its indicator, and turns pager
 * events into title selection, enter and leave progress, indicator updates and strip scrolling.
 * The strip is rebuilt only on attach, or on setAdapter while attached. Unlike the library's
 * CommonNavigator, it has no adjust mode, and nothing rebuilds it when the adapter's data change,
 * as the library's notifyDataSetChanged does.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /** Same values as ViewPager.SCROLL_STATE_IDLE / SCROLL_STATE_SETTLING. */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean attached;
    private boolean skimOver;
    private final List<PositionData> positionDataList = new ArrayList<>();

    private int currentIndex;
    private int lastIndex;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastScrollPosition;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            init();
        }
    }

    /**
     * With skimOver, a jump over several pages (e.g. a title click) passes every title in between
     * through enter/leave; without it only the old and the new title change.
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    private void init() {
        removeAllViews();
        positionDataList.clear();
        indicator = null;
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator is drawn first, so it sits under the titles.
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(context, i);
            if (titleView instanceof View) {
                titleContainer.addView((View) titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (currentIndex >= count) {
            currentIndex = Math.max(count - 1, 0);
        }
        lastIndex = currentIndex;
        dispatchSelection();
        dispatchScroll(currentIndex, 0f, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = child.getLeft();
            data.mRight = child.getRight();
            if (child instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) child;
                data.mContentLeft = measurable.getContentLeft();
                data.mContentRight = measurable.getContentRight();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
            }
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            if (indicator != null) {
                indicator.onPageScrolled(currentIndex, 0f, 0);
            }
            scrollToTitle(currentIndex, 0f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        dispatchScroll(position, positionOffset, false);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        lastIndex = currentIndex;
        currentIndex = position;
        dispatchSelection();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter == null) {
            return;
        }
        scrollState = state;
        if (state == SCROLL_STATE_IDLE) {
            lastIndex = currentIndex;
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private int titleCount() {
        return titleContainer == null ? 0 : titleContainer.getChildCount();
    }

    private void dispatchSelection() {
        int total = titleCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == currentIndex) {
                titleView.onSelected(i, total);
            } else {
                titleView.onDeselected(i, total);
            }
        }
    }

    /**
     * The pager sits between position (offset 0) and position + 1 (offset 1): position leaves by
     * offset, position + 1 enters by offset and every other title is fully left.
     */
    private void dispatchScroll(int position, float offset, boolean force) {
        int total = titleCount();
        if (total == 0) {
            return;
        }
        float scrollPosition = position + offset;
        boolean leftToRight = scrollPosition >= lastScrollPosition;
        lastScrollPosition = scrollPosition;
        boolean jump = !skimOver && !force && scrollState == SCROLL_STATE_SETTLING
                && Math.abs(currentIndex - lastIndex) > 1;
        for (int i = 0; i < total; i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (jump) {
                // Only the old and the new title move, by the share of the jump already covered.
                float progress = Math.min(1f, Math.abs(scrollPosition - lastIndex) / Math.abs(currentIndex - lastIndex));
                if (i == lastIndex) {
                    titleView.onLeave(i, total, progress, leftToRight);
                } else if (i == currentIndex) {
                    titleView.onEnter(i, total, progress, leftToRight);
                } else {
                    titleView.onLeave(i, total, 1f, leftToRight);
                }
            } else if (i == position) {
                titleView.onLeave(i, total, offset, leftToRight);
            } else if (i == position + 1) {
                titleView.onEnter(i, total, offset, leftToRight);
            } else {
                titleView.onLeave(i, total, 1f, leftToRight);
            }
        }
    }

    /**
     * Scrolls the strip so the point between the two titles' centres sits in the middle.
     */
    private void scrollToTitle(int position, float offset) {
        if (scrollView == null || positionDataList.isEmpty()) {
            return;
        }
        int index = Math.min(Math.max(position, 0), positionDataList.size() - 1);
        int nextIndex = Math.min(index + 1, positionDataList.size() - 1);
        float current = positionDataList.get(index).horizontalCenter();
        float next = positionDataList.get(nextIndex).horizontalCenter();
        float center = current + (next - current) * offset;
        // The strip always follows the pager and centres on this view's half width; unlike the
        // library, there is no setScrollPivotX or setFollowTouch to change that.
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
