/*
 * Base for dialogs whose content view a subclass supplies. The constructor inflates getLayoutId
 * into contentView, passes it to initView and, when the context is an AppCompatActivity, registers
 * with that activity's lifecycle. The chainable setters only record options. buildDialog turns
 * them into a new Dialog that holds the same contentView, and show builds, shows, then calls
 * initData. When the activity reaches ON_DESTROY, release dismisses a showing dialog and removes
 * the observer.
 */
package library.base.dialog;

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
 * @FileName: HLBaseCustomDialog
 * @Description: 自定义对话框基类，用户自己写dialog 的内容view
 */
public abstract class HLBaseCustomDialog implements LifecycleObserver {
    /**
     * Null until the first show, buildDialog or createDialog, and replaced by a new Dialog on each
     * of them.
     */
    public Dialog dialog;
    public Context context;
    public  View contentView;

    private LayoutInflater inflater;

    public HLBaseCustomDialog(Context context) {

        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutId(), null, false);
        initView(contentView);
        // Only an AppCompatActivity context gives a lifecycle; with any other context nothing
        // closes the dialog automatically, so the caller must call release.
        if (context instanceof AppCompatActivity) {
            lifecycle = ((AppCompatActivity) context).getLifecycle();
        }
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    protected void onPrepare() {

    }

    protected abstract void initView(View contentView);
    public abstract void initData();

    protected abstract int getLayoutId();
    // 可以设置的参数

    /**
     * 设置动画的id
     */
    private int windowAnimations = -1;
    /**
     * 对话框对齐方式
     */
    private int gravity = -1;
    /**
     * 是否可被取消
     */
    private boolean cancelable = true;
    /**
     * These match the platform's ViewGroup.LayoutParams values, so setWidth or setHeight with them
     * goes straight into the window params.
     */
    public final static int MATCH_PARENT = -1;
    public final static int WRAP_CONTENT = -2;
    /**
     * 对话框是否点击外部关闭
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * Starts at 0, not -1, so buildDialog always calls setSoftInputMode, passing 0 unless a mode
     * was set.
     */
    private int softInputMode;
    /**
     * -100 marks a size as unset and buildDialog then uses 300 dp. It differs from -1 and -2, so
     * MATCH_PARENT and WRAP_CONTENT can still be passed.
     */
    private int width = -100;
    private int height = -100;
    /**
     * Non-null only for an AppCompatActivity context; release removes this observer from it.
     */
    private Lifecycle lifecycle;

    public HLBaseCustomDialog setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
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

    private InputMethodManager inputMethodManager;
    private boolean blackBackground = true;

    /**
     * Each call builds a new Dialog into dialog, so setter changes apply on the next show(); while
     * the dialog shows, a call does nothing and returns null. initData() runs only after the
     * dialog is shown.
     */
    public HLBaseCustomDialog show() {
        if (dialog != null && dialog.isShowing()) {
            return null;
        }
        buildDialog();
        dialog.show();
        initData();
        return this;
    }

    /**
     * 生命周期监听，在Activity销毁（主动销毁，按返回键销毁）时关闭本对话框并回收资源
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        release();
    }


    public HLBaseCustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public HLBaseCustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public HLBaseCustomDialog setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;
        return this;
    }


    /**
     * 按当前参数新建并设置一个dialog，保存到dialog
     */
    public HLBaseCustomDialog createDialog(Dialog dialog) {

        // The dialog argument is not read; it sets up a new Dialog the same way buildDialog does
        // and stores it in the field.
        int theme = R.style.ViewDialog;
        if (blackBackground) {
            theme = R.style.ViewDialog;
        }else {
            theme = R.style.ViewDialogNoBlack;
        }
        Dialog newDialog = new Dialog(context,theme);
        this.dialog = newDialog;
        newDialog.setContentView(contentView);
        newDialog.setCancelable(cancelable);
        newDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = newDialog.getWindow();
        if (windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }
        if (softInputMode != -1) {
            window.setSoftInputMode(softInputMode);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (width == -100) {
            params.width = DensityUtil.dp2px(context, 300.0F);
        } else {
            params.width = width;
        }

        if (height == -100) {
            params.height = DensityUtil.dp2px(context, 300.0F);
        } else {
            params.height = height;
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {//未设置对其方式时，默认居中
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }
    private  DialogInterface.OnDismissListener onDismissListener;

    public void replaceViewAndSetDismissListener(DialogInterface.OnDismissListener dismissListener) {
        //删除原来的contentView
        if (contentView != null) {
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            viewGroup.removeView(contentView);
        }
        onDismissListener = dismissListener;
        dialog.setOnDismissListener(onDismissListener);
    }

    public HLBaseCustomDialog buildDialog() {
        // blackBackground true keeps ViewDialog and false switches to ViewDialogNoBlack.
        int theme = R.style.ViewDialog;
        if (blackBackground) {
            theme = R.style.ViewDialog;
        }else {
            theme = R.style.ViewDialogNoBlack;
        }
        this.dialog = new Dialog(context,theme);
        // The same contentView goes into every dialog built. Android lets a view have only one
        // parent, so it is taken out of the dialog built before.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        this.dialog.setContentView(contentView);
        this.dialog.setCancelable(cancelable);
        this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = this.dialog.getWindow();
        // -1 leaves the theme's window animations in place.
        if (windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }
        if (softInputMode != -1) {
            window.setSoftInputMode(softInputMode);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // An unset width becomes 300 dp converted to pixels. setWidth(MATCH_PARENT) passes -1 so
        // the window fills the parent width, and any other value is used as pixels without
        // conversion.
        if (width == -100) {
            params.width = DensityUtil.dp2px(context, 300.0F);
        } else {
            params.width = width;
        }

        if (height == -100) {
            params.height = DensityUtil.dp2px(context, 300.0F);
        } else {
            params.height = height;
        }
        // Any value other than -1 is passed to setGravity, for example Gravity.BOTTOM for a bottom
        // sheet; -1 falls back to centring.
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {//未设置对其方式时，默认居中
            window.setGravity(Gravity.CENTER);
        }
        // The changed width and height take effect only once the params are written back here.
        window.setAttributes(params);
        // Zero decor padding lets contentView reach the window edges at the size set above.
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }

    /**
     * 回收资源
     */
    public void release() {
        // Only a dialog that is showing is dismissed. The dialog reference is kept, so a later
        // show still works, but without automatic release on destroy.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }

    /**
     * 设置dialog 消失监听器
     *
     * @param onDismissListener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        // Requires dialog to exist, so call it after show. The next show builds a new Dialog
        // without this listener, so it must be set again each time.
        dialog.setOnDismissListener(this.onDismissListener);
    }


}
