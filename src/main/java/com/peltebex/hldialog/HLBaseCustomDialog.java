/*
 * Base for dialogs that show a subclass's layout. The layout is inflated and set up once at
 * construction, and each show wraps it in a new Dialog that is sized, placed and styled from the
 * values given to the chained setters. With an AppCompatActivity context, the instance observes
 * the Activity lifecycle and dismisses itself on ON_DESTROY. dismiss removes that observer and
 * show adds it again. The listener setters act on the Dialog made by the latest show, so they must
 * be called after it.
 */
package com.peltebex.hldialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.peltebex.app.R;
import com.peltebex.haloutil.display.DensityUtil;

/**
 * 
 * 适用于自定义View的dialog,提供生命周期绑定
 */

public abstract class HLBaseCustomDialog implements LifecycleObserver {

    /**
     * 上下文
     */
    public Context context;
    /**
     * 系统输入法管理器
     */
    private InputMethodManager inputMethodManager;
    /**
     * 自定义布局
     */
    public View contentView;
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;

    /**
     * 绑定的Activity生命周期
     */
    private Lifecycle lifecycle;//状态感知

    /**
     * 对话框
     */
    public Dialog dialog;// 自定义dialog
    /**
     * 自定义对话框的窗体宽度
     */
    private int width = -100;// 宽度
    /**
     * 自定义对话框的窗体高度
     */
    private int height = -100;// 高度
    /**
     * 设置对话框窗体的位置
     */
    private int gravity = -1;
    /**
     * 设置软键盘的模式
     */
    private int softInputMode;

    /**
     * 是否可以使用返回键取消
     */
    private boolean cancelable = true;

    /**
     * 是否能用外部点击取消
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * 是否需要黑色背景
     */
    private boolean blackBackground = true;// 是否需要黑色背景(默认黑色)
    /**
     * dialog消散监听器
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * 进入离开过渡动画
     */
    private int windowAnimations = -1;

    /**
     * These match WindowManager.LayoutParams MATCH_PARENT and WRAP_CONTENT for use with setWidth
     * and setHeight. The unset marker -100 for width and height stays clear of both.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    /**
     * 构造器
     * 构造器具备上下文,初始化布局
     * 
     * @param context
     *            上下文
     */
    public HLBaseCustomDialog(Context context) {
        // getLayoutResId and initView run here, inside the superclass constructor, before a
        // subclass's field initializers and constructor body. They must not rely on subclass
        // fields.
        init(context);
    }

    /**
     * 初始化上下文和布局
     * 
     * @param context
     *            上下文
     */
    private void init(Context context) {
        this.context = context;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent once per instance, and show reuses this same
        // view for every Dialog it creates.
        contentView = inflater.inflate(getLayoutResId(), null, false);
        initView(contentView);
        // Only an AppCompatActivity context gets lifecycle binding; with any other context,
        // ON_DESTROY never dismisses the dialog.
        if (context instanceof AppCompatActivity) {
            lifecycle = ((AppCompatActivity) context).getLifecycle();
        }
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * 获取特定的布局Id,由子类实现
     * 
     * @return 布局Id
     */
    abstract protected int getLayoutResId();

    /**
     * 初始化View布局和元素，由子类实现
     * 
     * @param view
     *            布局根视图
     */
    abstract protected void initView(View view);

    /**
     * 默认空实现,由子类按需覆盖
     */
    protected void onPreShow() {}

    /**
     * Dialog展示之后调用,由子类实现
     */
    abstract protected void onShown();

    /**
     * Activity销毁时关闭对话框
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Closes the dialog before the Activity goes away, and dismiss also unregisters this
        // observer.
        dismiss();
    }

    public HLBaseCustomDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public HLBaseCustomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public HLBaseCustomDialog setSoftInputMode(int softInputMode) {
        this.softInputMode = softInputMode;
        return this;
    }

    public HLBaseCustomDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public HLBaseCustomDialog setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;
        return this;
    }

    public HLBaseCustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public HLBaseCustomDialog show() {
        // When the dialog is already showing, nothing is rebuilt and null is returned instead of
        // this.
        if (dialog != null && dialog.isShowing()) {    // 如果对话框已经显示,无需显示
            return null;
        }
        // A fresh Dialog is built on each call, so values changed through the setters take effect
        // on the next show.
        int style_id = blackBackground == true ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        this.dialog = new Dialog(context, style_id);//特定样式
        this.dialog.setContentView(contentView);//通过Dialog设置布局
        this.dialog.setCancelable(cancelable);    // 设置按返回键是否可以取消
        this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);    // 设置点击外部是否可以取消

        Window window = this.dialog.getWindow();            // 获取对话框的窗口

        if (windowAnimations != -1) { // 进出动画效果
            window.setWindowAnimations(windowAnimations);
        }
        // softInputMode starts at 0, not -1, so this call runs by default and applies mode 0.
        if (softInputMode != -1) {    // 设置软键盘的模式
            window.setSoftInputMode(softInputMode);
        }

        WindowManager.LayoutParams params = window.getAttributes();    // 获取窗口属性
        // -100 means setWidth was never called and gives 300 dp through DensityUtil.dp2px.
        // setWidth(MATCH_PARENT) passes -1 instead, so the window fills the available width.
        if (width == -100) { // 自定义窗口宽度
            params.width = DensityUtil.dp2px(context, 300);    // 默认值
        } else {
            params.width = width;    // 通过设置得到
        }
        if (height == -100) {    // 自定义窗口高度
            params.height = DensityUtil.dp2px(context, 300);    // 默认值
        } else {
            params.height = height;
        }

        if (gravity != -1) {
            window.setGravity(gravity);    // 对话框的位置
        } else {
            window.setGravity(Gravity.CENTER);    // 对话框的位置
        }

        window.setAttributes(params);    // 设置窗口属性
        // Removes any padding on the decor view, so the content gets the full size set in params.
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (lifecycle != null) {
            // dismiss unregistered it; a dialog shown again is closed with its Activity again.
            lifecycle.addObserver(this);
        }
        dialog.show();
        // onShown runs only after dialog.show() has returned.
        onShown();

        return this;
    }

    /**
     * 将布局从父容器移除,并设置Dialog的消散监听器
     * 
     * @param listener
     *            监听器
     */
    public void detachAndSetOnDismissListener(DialogInterface.OnDismissListener listener) {
        // A View can have only one parent. Removing contentView from its current container lets a
        // later show attach it to a new Dialog.
        if (contentView != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        this.dismissListener = listener;
        // show must have run first, because dialog is created there. The listener goes only to
        // that Dialog, and a later show builds a new Dialog without it.
        this.dialog.setOnDismissListener(dismissListener);
    }

    /**
     * 使Dialog消散
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The observer is removed even when the dialog was never shown or is already hidden, so
        // ON_DESTROY no longer calls back into this object.
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }

    /**
     * -1, the default, keeps the animations from the dialog style.
     */
    public HLBaseCustomDialog setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    /**
     * 设置对话框是否可以取消
     * 
     * @param cancelable
     *            标识
     * @return 返回当前对象以便链式调用
     */
    public HLBaseCustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 设置Dialog的消散监听器
     * 
     * @param listener
     *            监听器
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        // As with detachAndSetOnDismissListener, a Dialog from an earlier show must exist, and
        // only that Dialog gets the listener.
        this.dialog.setOnDismissListener(dismissListener);
    }
}
