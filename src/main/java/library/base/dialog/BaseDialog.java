/*
 * Base for dialogs built from a subclass layout, with an optional progress dialog on top. The
 * constructor inflates getLayoutId into contentView, hands it to initView, then wraps it in a
 * Dialog with the ViewDialog theme that does not close on an outside touch. show calls initData,
 * then shows the dialog unless it is already visible. The window helpers act on the window kept
 * from that Dialog, and showLoading, showLoadingWithMessage, setLoadingMessage and dismissLoading
 * share the single progressDialog field.
 */
package library.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import com.peltebex.haloutil.display.DensityUtil;

import app.util.DebounceUtils;
import app.ui.dialog.DialogFactory;

/**
 * dialog的基类
 */
public abstract class BaseDialog implements View.OnClickListener {

    public Context context;
    public Dialog dialog;
    protected abstract void initView(View contentView);

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * Window of the current dialog. initDialog sets it, and the constructor calls initDialog, so
     * setGravity, setSize and setWindowAnimations can run right after construction.
     */
    private Window window;

    private LayoutInflater inflater;

    /**
     * Holds at most one progress dialog; dismissLoading sets it back to null so the next
     * showLoading builds a fresh one.
     */
    private MaterialDialog progressDialog;
    /**
     * 对话框的contentView
     */
    public View contentView;

    /**
     * 初始化dialog
     */
    private void createDialog(int theme) {
        dialog = new Dialog(context, theme);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window = dialog.getWindow();
    }

    /**
     * 初始化dialog
     *
     * @param canceledOnTouchOutside 点击外部是否可以关闭对话框
     */
    public void initDialog(boolean canceledOnTouchOutside, int theme) {
        // Each call replaces dialog and window with a new Dialog. Gravity, size or animations set
        // earlier stay on the old window and must be set again.
        dialog = new Dialog(context, theme);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        window = dialog.getWindow();
    }

    /**
     * 设置对话框位置
     *
     * @param gravity
     */
    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // initData runs before the showing check, so it runs again on every call, even while the
        // dialog is already visible.
        initData();
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 显示加载
     */
    public void showLoading() {

        // A progress dialog already showing stays the one shown, so dismissLoading() closes it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = DialogFactory.createMessageDialog(context, context.getResources().getString(R.string.common_please_wait));
        progressDialog.show();
    }

    /**
     * 显示加载带文字
     */
    public void showLoadingWithMessage(String message) {

        // When a progress dialog is already showing, the new message is not applied;
        // setLoadingMessage changes the text of the one shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = DialogFactory.createMessageDialog(context, message);
        progressDialog.show();
    }

    public BaseDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // getLayoutId and initView are called from the constructor, before subclass field
        // initializers have run, so they can only use what they set up themselves.
        contentView = inflater.inflate(getLayoutId(), null, false);
        initView(contentView);
        // The dialog and window exist from here on, which the other methods depend on.
        initDialog(false, R.style.ViewDialog);
    }

    @Override
    public void onClick(View v) {
        if (DebounceUtils.isRapidClick(800)) {

        }


    }

    /**
     * 设置点击外部是否可以关闭dialog
     *
     * @param cancelableOnTouchOutside
     */
    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    /**
     * 消失加载
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // The field is cleared after both calls, so a later showLoading cannot reuse a closed
            // dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    /**
     * 设置对话框大小
     *
     * @param width  对话框宽度
     * @param height 对话框高度
     */
    public void setSize(int width, int height) {
        // width and height are dp and go through DensityUtil to pixels before being written back,
        // and setAttributes is what applies them to the window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dp2px(context, width);
        params.height = DensityUtil.dp2px(context, height);
        window.setAttributes(params);
    }

    public void setWindowAnimations(int style) {
        window.setWindowAnimations(style);
    }

    /**
     * 消失对话框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setLoadingMessage(String message) {
        // Does nothing when no progress dialog exists, so it cannot start one.
        if (progressDialog != null) {
            progressDialog.setContent(message);
        }
    }
}
