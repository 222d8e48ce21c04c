/*
 * Abstract base for pop-up dialogs. The constructor inflates a layout once into contentView and
 * hands it to the subclass's initView. After that, each show method builds a fresh Dialog around
 * that same view. The show methods pick a style from showBlackBG, set cancel rules, window
 * animation, size and gravity, then show the dialog and, all but showCentered, call onDialogShown.
 * The dialog field is replaced on every show call, so setDismissListener and
 * initImmersionBarForDialog act on whichever dialog was built last, and dismissDialog closes it
 * and clears the field.
 */
package library.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.R;
import com.peltebex.haloutil.display.DensityUtil;
import common.util.log.LogUtils;

public abstract class BaseDialog2 implements View.OnClickListener {

    /**
     * Used to inflate the layout, to construct each Dialog and as the density source for every
     * DensityUtil.dp conversion.
     */
    public Context context;
    /**
     * Set only by the three-argument constructor; nothing in this class reads it.
     */
    public String title;
    /**
     * Null until a show method runs, replaced by each later show call, and reset to null by
     * dismissDialog once it has dismissed a showing dialog.
     */
    public Dialog dialog;
    /**
     * Kept so subclasses can reach the listener; it is attached only to the dialog that exists
     * when it is set, and show methods do not reapply it to the new dialog they create.
     */
    protected DialogInterface.OnDismissListener dismissListener;
    private LayoutInflater inflater;
    /**
     * One view instance reused by every dialog this object builds; detachAndSetDismissListener
     * removes it from its current parent.
     */
    public View contentView;
    private ImmersionBar immersionBar;
    /**
     * Swallows the back key, for the dialogs that only an outside touch may cancel.
     */
    private static final DialogInterface.OnKeyListener BACK_KEY_IGNORED = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // True consumes both the down and up events of the back key, so the dialog never sees
            // them; every other key returns false and gets normal handling.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    public BaseDialog2(Context context, int contentViewID) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(contentViewID, null, false);
        // initView runs from the superclass constructor, before the subclass's own field
        // initializers have run, so fields it assigns may be overwritten by those initializers
        // afterwards.
        initView(contentView);
    }

    public BaseDialog2(Context context, String title, int contentViewID) {
        this.context = context;
        this.title = title;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(contentViewID, null, false);
        initView(contentView);
    }

    /**
     * Receives the freshly inflated contentView; subclasses look up child views and wire listeners
     * here, before any Dialog exists.
     */
    protected abstract void initView(View v);

    /**
     * Empty default so subclasses can pass this as a click listener and override only when they
     * handle clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Applies ImmersionBar styling to the activity window itself, not to the dialog.
     */
    protected void initImmersionBar(Activity act) {
        immersionBar = ImmersionBar.with(act);
        immersionBar.init();
    }

    /**
     * Binds ImmersionBar to the given dialog's window; pass the dialog built by a show method,
     * usually from onDialogShown.
     */
    protected void initImmersionBarForDialog(Activity act, Dialog dialog) {
        immersionBar = ImmersionBar.with(act, dialog);
        immersionBar.init();
    }

    /**
     * Removes contentView from the parent it was last added to, then stores the listener and
     * attaches it to the current dialog if one exists.
     */
    public void detachAndSetDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        }
        this.dismissListener = onDismissListener;
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    /**
     * 显示自定义大小/位置、控制动画的Dialog
     *
     * @param dialogWidthDP 弹窗宽度，dp为单位
     */
    @Deprecated
    public void showLegacy(int dialogWidthDP, boolean wrapContentHeight, boolean showAnim, int animationID, boolean cancelable, int gravity, boolean showBlackBG) {
        // The style chosen here is the only difference between the dimmed and undimmed variants;
        // the same branch opens every show method.
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
        }
        dialog.setContentView(contentView);
        // Only the outside-touch rule is set here; back-key cancelling keeps the dialog default
        // unless a true value here turns cancelable on.
        dialog.setCanceledOnTouchOutside(cancelable);

        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(animationID);
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 means full width; any other value is a width in dp, so 280 becomes
        // DensityUtil.dp(context, 280) pixels.
        if (dialogWidthDP == -1) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = DensityUtil.dp(context, dialogWidthDP);
        }
        if (wrapContentHeight) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Without wrapContentHeight the height is a fixed 200dp, not a caller value.
            lp.height = DensityUtil.dp(context, 200);
        }
        // -1 selects the centered default; any other value is passed straight to the window as a
        // Gravity constant.
        if (gravity != -1) {
            dialogWindow.setGravity(gravity);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);//默认居中
        }
        // The edited attributes take effect only once written back through setAttributes.
        dialogWindow.setAttributes(lp);

        // dialog was just created above and is not yet showing, so show() and onDialogShown always
        // run here.
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    /**
     * 显示自定义大小/位置、控制动画的Dialog
     */
    public void showDialog(int dp, boolean wrapContent, boolean showAnim,
                           int animationID, boolean cancelable, int gravity, boolean showBlackBG) {
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
        }
        dialog.setContentView(contentView);
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable again, so
        // passing cancelable=true would reopen back-key cancelling; the key listener on the next
        // lines is what keeps the back key ignored.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Swallows the back key, so only an outside touch, when cancelable is true, can cancel
        // this dialog.
        dialog.setOnKeyListener(BACK_KEY_IGNORED);
        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(animationID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (dp == -1) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = DensityUtil.dp(context, dp);
        }
        // Same size rules as showLegacy: dp of -1 gives full width, and wrapContent false gives a
        // fixed 200dp height.
        if (wrapContent) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = DensityUtil.dp(context, 200);
        }
        if (gravity != -1) {
            dialogWindow.setGravity(gravity);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialogWindow.setAttributes(lp);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    /**
     * 显示自定义大小/位置、控制动画的Dialog
     */
    public void showDialogWithCancel(int dp, boolean wrapContent, boolean showAnim,
                                     int animationID, boolean cancelById, boolean cancelable, int gravity, boolean showBlackBG) {
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
        }
        dialog.setContentView(contentView);
        // cancelById governs the back key. Because setCanceledOnTouchOutside(true) turns
        // cancelable on, cancelById=false with cancelable=true still leaves the back key able to
        // cancel.
        dialog.setCancelable(cancelById);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(animationID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (dp == -1) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = DensityUtil.dp(context, dp);
        }
        if (wrapContent) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = DensityUtil.dp(context, 200);
        }
        if (gravity != -1) {
            dialogWindow.setGravity(gravity);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialogWindow.setAttributes(lp);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    /**
     * 显示自定义大小的 Dialog
     *
     * @param width  弹窗宽度，dp为单位
     * @param height 弹窗高度，dp为单位
     */
    public void showSizedDialog(int width, int height, boolean showAnim,
                                int animationID, boolean cancelById, boolean cancelable, int gravity, boolean showBlackBG) {
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelById);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(animationID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height follow the same rule, each -1 meaning MATCH_PARENT; for example
        // width=-1, height=400 gives a full-width window 400dp tall.
        if (width == -1) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = DensityUtil.dp(context, width);
        }
        if (height == -1) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = DensityUtil.dp(context, height);
        }
        if (gravity != -1) {
            dialogWindow.setGravity(gravity);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);//默认居中
        }
        dialogWindow.setAttributes(lp);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    public void showSizedDialogNoCancel(int width, int height, boolean showAnim,
                                        int animationID, boolean cancelable, int gravity, boolean showBlackBG) {
        // Unlike the other sized variants, no translucent status flag is added here.
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        // As in showDialog, the back key is blocked separately, because an outside-touch setting
        // of true would otherwise make the dialog cancelable by back.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnKeyListener(BACK_KEY_IGNORED);
        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(animationID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (width == -1) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = DensityUtil.dp(context, width);
        }
        if (height == -1) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = DensityUtil.dp(context, height);
        }
        if (gravity != -1) {
            dialogWindow.setGravity(gravity);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);//默认居中
        }
        dialogWindow.setAttributes(lp);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    /**
     * 显示自定义宽高的 Dialog，并去掉窗口内边距
     *
     * @param fullWidth  宽度true全屏，false固定
     * @param wrapHeight 高度true自适应，false固定
     */
    public void showPaddedDialog(boolean fullWidth, boolean wrapHeight,
                                 boolean showAnim, int animID, boolean cancelable, int gravity, boolean showBlackBG) {
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The dialog is always new here, so this return never fires. The dialog is shown before
        // its window attributes are set, and those changes are then applied to the visible window.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(animID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (fullWidth) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // Fixed sizes when not full or wrap: 300dp wide and 200dp tall.
            lp.width = DensityUtil.dp(context, 300);
        }
        if (wrapHeight) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = DensityUtil.dp(context, 200);
        }
        if (gravity != -1) {
            dialogWindow.setGravity(gravity);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);//默认居中
        }
        dialogWindow.setAttributes(lp);
        // Clearing the decor view's padding lets contentView fill the full window width; with
        // MATCH_PARENT it reaches the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Runs after show() and after the window layout has been applied.
        onDialogShown();
    }

    /**
     * 显示 宽度全屏 or 固定、高度自适应 or 固定的 Dialog
     *
     * @param fullWidth 宽度true全屏，false固定
     */
    public void showWideDialog(boolean fullWidth, boolean wrapHeight,
                               boolean showAnim, int animID, boolean cancelByID, boolean cancelable, int gravity, boolean showBlackBG) {
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelByID);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Same show-first order as showPaddedDialog, but the decor padding is left in place.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(animID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (fullWidth) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = DensityUtil.dp(context, 300);
        }
        if (wrapHeight) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Fixed height here is 280dp, not the 200dp used by the other fixed-height variants.
            lp.height = DensityUtil.dp(context, 280);
        }
        if (gravity != -1) {
            dialogWindow.setGravity(gravity);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);//默认居中
        }
        dialogWindow.setAttributes(lp);
        onDialogShown();
    }

    /**
     * 显示全屏Dialog
     */
    public void showFullscreenDialog(boolean showAnim, int AnimID, boolean cancelable, boolean cancelByID, boolean showBlackBG) {
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        // From API 23 the window draws its own system-bar backgrounds. On API 19 to 22 a
        // translucent status bar is used instead, so content can extend under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 由窗口绘制系统栏背景
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelByID);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(AnimID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both dimensions are MATCH_PARENT, and no gravity is set, so the window keeps its style's
        // gravity.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Called before show(), so overrides see a configured but not yet visible dialog here,
        // unlike the show-first variants.
        onDialogShown();
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Hook called by the show methods once the window is configured, after show() in most of them
     * but before show() in the two fullscreen ones; showCentered never calls it.
     */
    protected abstract void onDialogShown();

    /**
     * 全屏显示
     *
     * @param gravity Gravity.BOTTOM
     */
    public void showFullscreenGravityDialog(boolean showAnim, int AnimID, int gravity, boolean cancelable, boolean cancelByID, boolean showBlackBG) {
        if (showBlackBG) {
            dialog = new Dialog(context, R.style.ViewDialog);
        } else {
            dialog = new Dialog(context, R.style.ViewDialogNoBlack);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 由窗口绘制系统栏背景
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelByID);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = this.dialog.getWindow();
        if (showAnim) {
            dialogWindow.setWindowAnimations(AnimID);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // gravity is applied as given, with no -1 check, so callers must pass a real Gravity value
        // such as Gravity.BOTTOM.
        dialogWindow.setGravity(gravity);
        dialogWindow.setAttributes(lp);

        onDialogShown();

        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Requires dialog to be non-null, so call it after a show method. Because a later show call
     * builds a new Dialog, call it again after each show.
     */
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * 销毁dialog
     */
    public void dismissDialog() {
        // Dismisses and clears the dialog only when it is showing; a dialog that exists but is
        // hidden is left in the field. Any exception thrown by dismiss is logged, not rethrown.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            LogUtils.d("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * Fixed 300 by 200dp, dimmed, centered dialog that an outside touch cannot cancel. The back
     * key follows the Dialog default, and onDialogShown is not called.
     */
    public void showCentered() {
        dialog = new Dialog(context, R.style.ViewDialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.dp(context, 300);
        lp.height = DensityUtil.dp(context, 200);
        dialogWindow.setGravity(Gravity.CENTER);//默认居中
        dialogWindow.setAttributes(lp);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
        }
    }
}
