/*
 * Builds 100 ms horizontal slide animations measured in fractions of the view's own width.
 */
package com.peltebex.weddingheadlines.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 滑动动画
 */
public class SlideAnimations {

    private static final String TAG = "a";

    public static TranslateAnimation createInFromRightAnimation() {
        // X moves from one full own width to the right back to the view's position; Y stays at 0.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(100);
        return translate;
    }

    public static TranslateAnimation createOutToRightAnimation() {
        // The reverse: X moves from the view's position out to one own width to the right.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(100);
        return translate;
    }

}
