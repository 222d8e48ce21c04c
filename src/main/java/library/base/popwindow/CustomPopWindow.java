/*
 * Configures and builds an Android PopupWindow through a fluent builder, then shows or dismisses
 * it. PopupWindowBuilder writes its settings straight into the fields of the one CustomPopWindow
 * it creates. build() runs buildPopupWindow, which inflates the layout if no view was given,
 * creates the window, applies the options and, when no full size was set, measures the content to
 * fill in width and height. The show methods and dismiss work on that built window and do nothing
 * until build() has run, so build() must come first. Each show method returns the same instance so
 * calls can be chained.
 */
package library.base.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.peltebex.haloutil.display.DensityUtil;
import com.peltebex.weddingheadlines.R;

/**
 * Holds both the options set by the builder and the built window; the constructor is private, so
 * instances come only from PopupWindowBuilder.
 */
public class CustomPopWindow {
    private Context context;
    /**
     * Popup width and height as given to setSize; 0 in either means wrap content, and after such a
     * build both fields hold the measured content size instead.
     */
    private int width;
    private int height;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private View.OnTouchListener touchListener;
    private View customView;
    /**
     * -1 means no layout resource; setLayoutId and setCustomView each clear the other source, so
     * the last one called decides the content.
     */
    private int layoutId = -1;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Defaults to the project's popup animation style; setting -1 skips setAnimationStyle and
     * keeps the window's own default.
     */
    private int animationStyle = R.style.popwin_anim_style;
    private boolean clippingEnabled = true;//当PopupWindow的View被配置成全屏的时候，PopupWindow的边界会延伸到屏幕之外，就像我们想要自己实现状态栏背景颜色的透明一样
    private boolean ignoreCheekPress = false;//是否忽略脸颊按压事件
    /**
     * -1 here and in softInputMode means leave the PopupWindow default alone; any other value is
     * passed through in applyOptions.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;//设置 false不可点击 默认可点击
    /**
     * Null until build(); every show method and dismiss checks it first.
     */
    private PopupWindow popupWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    private PopupWindow buildPopupWindow() {
        if (customView == null) {
            customView = LayoutInflater.from(context).inflate(this.layoutId, null);
        }

        // Both sizes must be non-zero to be used; setSize(300, 0), for example, falls back to wrap
        // content for both.
        if (this.width != 0 && this.height != 0) {
            this.popupWindow = new PopupWindow(this.customView, this.width, this.height);
        } else {
            this.popupWindow = new PopupWindow(this.customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (this.animationStyle != -1) {
            this.popupWindow.setAnimationStyle(this.animationStyle);
        }

        this.applyOptions(this.popupWindow);
        this.popupWindow.setFocusable(this.focusable);
        // On older Android versions a PopupWindow closes on outside touches only when it has a
        // background, so a transparent one is set.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOutsideTouchable(this.outsideTouchable);
        // Measuring with UNSPECIFIED lets the content report its natural size, so getWidth and
        // getHeight return real values while the window itself stays WRAP_CONTENT.
        if (this.width == 0 || this.height == 0) {
            this.popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED , View.MeasureSpec.UNSPECIFIED);
            this.width = this.popupWindow.getContentView().getMeasuredWidth();
            this.height = this.popupWindow.getContentView().getMeasuredHeight();
        }

        this.popupWindow.update();
        return this.popupWindow;
    }

    /**
     * Meaningful after build(): either the setSize value or the measured content height.
     */
    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (this.popupWindow != null) {
            this.popupWindow.showAtLocation(parent, gravity, x, y);
        }

        return this;
    }

    public CustomPopWindow showAsDropDownOffset(View anchor, int offsetX, int offsetY) {
        if (this.popupWindow != null) {
            this.popupWindow.showAsDropDown(anchor, offsetX, offsetY);
        }

        return this;
    }

    /**
     * Unlike showAsDropDownOffset, this overwrites the window height so it reaches from the
     * anchor's visible bottom to the screen bottom, with no offset.
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (this.popupWindow != null) {
            // 高度延伸至屏幕底部
            showAsDropDownFullHeight(this.popupWindow, anchor, 0, 0);
        }

        return this;
    }
    // 将高度设为锚点底部到屏幕底部的距离后显示
    public void showAsDropDownFullHeight(PopupWindow pop, View v, int offsetX, int offsetY){
        // The visible rect is in screen coordinates; with a screen height of 1920 and an anchor
        // bottom at 400 the popup gets height 1520. The new height is not written back to
        // this.height.
        Rect rect=new Rect();
        v.getGlobalVisibleRect(rect);      //锚点view矩形
        pop.setHeight(DensityUtil.getScreenHeight(v.getContext())-rect.bottom);
        pop.showAsDropDown(v,offsetX,offsetY);
    }

    
    /**
     * Passes gravity to the four-argument PopupWindow.showAsDropDown, which exists only from API
     * 19, hence the annotation.
     */
    @RequiresApi(
            api = Build.VERSION_CODES.KITKAT
    )
    public CustomPopWindow showAsDropDownGravity(View anchor, int offsetX, int offsetY, int gravity) {
        if (this.popupWindow != null) {
            this.popupWindow.showAsDropDown(anchor, offsetX, offsetY, gravity);
        }

        return this;
    }

    /**
     * Clipping and touchable are always written; the other options are applied only when they
     * differ from their unset value of -1, false or null.
     */
    private void applyOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(this.clippingEnabled);
        if (this.ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }

        if (this.inputMethodMode != -1) {
            popupWindow.setInputMethodMode(this.inputMethodMode);
        }

        if (this.softInputMode != -1) {
            popupWindow.setSoftInputMode(this.softInputMode);
        }

        if (this.dismissListener != null) {
            popupWindow.setOnDismissListener(this.dismissListener);
        }

        if (this.touchListener != null) {
            popupWindow.setTouchInterceptor(this.touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Each setter writes straight into the wrapped CustomPopWindow, so settings changed after
     * build() are stored but not applied to the window already created.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            this.popWindow = new CustomPopWindow(context);
        }

        /**
         * Pass 0 for either value to let build() measure the content instead.
         */
        public PopupWindowBuilder setSize(int width, int height) {
            this.popWindow.width = width;
            this.popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.popWindow.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            this.popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public PopupWindowBuilder setLayoutId(int layoutId) {
            this.popWindow.layoutId = layoutId;
            this.popWindow.customView = null;
            return this;
        }
        // 设置PopupWindow是否可以点击
        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.popWindow.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int inputMethodMode) {
            this.popWindow.inputMethodMode = inputMethodMode;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            this.popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setCustomView(View contentView) {
            this.popWindow.customView = contentView;
            this.popWindow.layoutId = -1;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.popWindow.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setClippingEnabled(boolean enabled) {
            this.popWindow.clippingEnabled = enabled;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            this.popWindow.dismissListener = onDismissListener;
            return this;
        }

        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            this.popWindow.touchListener = touchInterceptor;
            return this;
        }

        /**
         * A second build() creates a new PopupWindow and replaces the stored one; by then width
         * and height hold the first build's values, so they act as an explicit size.
         */
        public CustomPopWindow build() {
            this.popWindow.buildPopupWindow();
            return this.popWindow;
        }
    }
}
