/*
 * Base fragment that inflates its layout from getLayoutId and runs the subclass hooks once the
 * activity is created. The order is: optional immersion bar, initViews, initListeners,
 * initAfterView, initArguments, then EventBus registration when enabled. The host activity is
 * cached in onAttach. One progressDialog field backs the show and hide methods, which skip work
 * unless the fragment is added and its activity is not finishing. onDestroy releases the immersion
 * bar, dialog and EventBus, then hands the fragment to the application's ref watcher.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.R;
import com.peltebex.weddingheadlines.PelteBexApplication;

import common.util.log.LogUtils;
import app.ui.dialog.DialogFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * 基类 Fragment
 */
public abstract class BaseAppFragment extends Fragment implements View.OnClickListener {

    public static final String EXTRA_REQUEST_CODE = "request_code";
    protected ImmersionBar immersionBar;// 每个Fragment中的状态栏沉浸
    /**
     * Set in onAttach; the cast expects the host context to be an Activity.
     */
    protected Activity activity;
    /**
     * Ready for initViews, because onCreateView runs before onActivityCreated.
     */
    protected View rootView;

    private MaterialDialog progressDialog;
    protected boolean eventBusEnabled = false;
    protected boolean resumed = true;

    /**
     * @return 设置根布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Return true to have initImmersionBar run before initViews; onDestroy then destroys the bar.
     */
    protected boolean isImmersionEnabled() {
        return false;
    }

    /**
     * Stores ImmersionBar.with(this); a non-null value tells onDestroy to destroy it.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
    }

    protected void initAfterView() {

    }

    /**
     * 获取数据 判断来源
     */
    public abstract void initArguments();


    public abstract void initListeners();

    public void setEventBusEnabled(boolean enabled) {
        this.eventBusEnabled = enabled;
    }

    //绑定EventBus
    private void registerEventBus() {
        if (this.eventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 取消绑定EventBus
     */
    private void unregisterEventBus() {
        if (this.eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false the container supplies only layout params, and the fragment
        // manager adds the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * Hooks run here so the host activity has finished its own onCreate; initArguments comes after
     * views and listeners exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isImmersionEnabled()) {
            initImmersionBar();
        }
        initViews();
        initListeners();
        initAfterView();
        initArguments();
        registerEventBus();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            ImmersionBar.destroy(this);
        }
        // Dismisses even when the fragment is detached or the activity is finishing, so the dialog
        // does not outlive them.
        dismissDialog();
        unregisterEventBus();
        // Runs after all other cleanup and passes this fragment to the watcher the application
        // returns for the host activity.
        PelteBexApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Calls the fragment's own startActivityForResult, so the result returns to this fragment's
     * onActivityResult.
     */
    public void openActivityForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * show() is wrapped because it can throw when the activity window is gone; the error is
     * logged.
     */
    protected void showLoadingDialog(String message) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        dismissDialog();
        progressDialog = DialogFactory.createMessageDialog(getActivity(), message);
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtils.d("dialog", "dialog show error", e);
        }

    }

    protected void showWaitDialog() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        dismissDialog();
        progressDialog = DialogFactory.createMessageDialog(getActivity(), getResources().getString(R.string.common_please_wait));
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtils.d("dialog", "dialog show error", e);
        }

    }

    /**
     * Unlike onDestroy, this skips dismissal when the fragment is not added or its activity is
     * finishing.
     */
    protected void hideDialog() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissDialog();
    }

    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
            }
        } catch (Exception e) {
            LogUtils.d("dialog", "dialog dismiss error", e);
        }

    }

    public boolean isFragmentResumed() {
        return resumed;
    }

    /**
     * Same guards and flow as showLoadingDialog, using the checkable dialog with the given
     * cancelable flag.
     */
    protected void showDialogCancelable(String msg, boolean cancelable) {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        dismissDialog();
        progressDialog = DialogFactory.createCheckableDialog(getActivity(), msg, cancelable);
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtils.d("dialog", "dialog show error", e);
        }
    }
}
