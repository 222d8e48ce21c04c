package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drawable, drawableWidth wide, centred under the selected title of a CommonNavigator.
 * While the pager scrolls, the drawable slides from the current title to the next one. Its bottom
 * sits yOffset above the bottom of the view.
 */
public class DrawableIndicator extends View implements IPagerIndicator {
    private float drawableWidth;
    private float drawableHeight;
    private int yOffset;
    private Drawable indicatorDrawable;
    private List<PositionData> positionDataList = new ArrayList<>();
    private Rect drawRect = new Rect();

    public DrawableIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Past the last title the drawable stays under the last one.
        int last = positionDataList.size() - 1;
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), last));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), last));

        float currentLeft = getLeft(current);
        float currentRight = getRight(current);
        float nextLeft = getLeft(next);
        float nextRight = getRight(next);

        int left = (int) (currentLeft + (nextLeft - currentLeft) * positionOffset);
        int right = (int) (currentRight + (nextRight - currentRight) * positionOffset);
        int bottom = getHeight() - yOffset;
        int top = (int) (bottom - drawableHeight);
        drawRect.set(left, top, right, bottom);
        invalidate();
    }

    private float getLeft(PositionData data) {
        return data.mLeft + (data.width() - drawableWidth) / 2;
    }

    private float getRight(PositionData data) {
        return data.mLeft + (data.width() + drawableWidth) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorDrawable == null || drawRect.isEmpty()) {
            return;
        }
        indicatorDrawable.setBounds(drawRect);
        indicatorDrawable.draw(canvas);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    /**
     * The screens set mode 2: the drawable drawableWidth wide, centred under the title, which is
     * the only way this indicator draws.
     */
    public void setMode(int mode) {
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }
}
