/*
 * Base fragment that ties a StateLayout, two LoadingDialog overlays and HTTP callbacks together
 * for its subclasses. initViews finds the StateLayout and wires its refresh and login buttons,
 * onActivityCreated then calls loadData, and request failures go through handleError, which clears
 * the state view and both dialogs before showing a toast. onResume compares the IdentityManager
 * identity with the last one it saw and, on a change after the first resume, calls
 * onLoginStateChanged and then reloadData; markNeedReload queues the same reload for the next
 * resume. Requests tied to this fragment are cancelled in onDestroyView, and the countdown timer
 * is cancelled in onDestroy.
 */
package com.peltebex.weddingheadlines.baserooter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.core.AppInitializer;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.layoutview.StateLayout;
import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;

import common.util.log.LogUtils;
import common.view.util.ViewFinder;
import library.base.topparent.BaseHttpAppFragment;
import library.manager.IdentityManager;

/**
 * 自定义基础Fragment
 */

public abstract class BaseFragment extends BaseHttpAppFragment {

    public StateLayout stateLayout;
    /**
     * -1 means no identity recorded yet; the first onResume stores the current identity here
     * without treating it as a change.
     */
    private int lastLoginState = -1;
    /**
     * Set only by showEmptyState and never reset in this class, so isEmptyShown reports whether
     * the empty view was ever shown.
     */
    private boolean emptyShown = false;
    /**
     * Cancelled in onDestroy when a subclass has assigned it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Replaced on each showLoadingDialog call; dismissDialog hides it but keeps the reference.
     */
    public LoadingDialog loadingDialog;
    public LoadingDialog transparentDialog;
    /**
     * Read and reset by the next onResume, which then calls reloadData.
     */
    private boolean needReload = false;

    public void loadData() {
    }

    /**
     * Does nothing when the fragment is detached or the activity is finishing; otherwise it hides
     * any current loading dialog first, so only one is on screen, then shows a new fullscreen one.
     */
    public void showLoadingDialog() {
        if (!isAdded()) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            dismissDialog();
            loadingDialog = new LoadingDialog(activity, R.layout.layout_loading_dialog);
            loadingDialog.showFullscreenDialog(true, R.style.CustomDialog, false, false, false);
        }
    }

    /**
     * Same as showLoadingDialog() except that shouldDismiss is passed as the fourth flag of
     * showFullscreenDialog, where the no-argument version passes false.
     */
    public void showLoadingDialog(boolean shouldDismiss) {
        if (!isAdded()) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            dismissDialog();
            loadingDialog = new LoadingDialog(activity, R.layout.layout_loading_dialog);
            loadingDialog.showFullscreenDialog(true, R.style.CustomDialog, false, shouldDismiss, false);
        }
    }

    public void dismissDialog() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void hideState() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    /**
     * Hides the loading state, if it is the state shown (an empty or error state stays).
     */
    public void hideLoadingView() {
        if (stateLayout != null) {
            stateLayout.hideLoadingView();
        }
    }

    public void hideEmptyState() {
        if (stateLayout != null) {
            stateLayout.hideEmptyView();
        }
    }

    public void showEmptyState() {
        if (stateLayout != null) {
            stateLayout.showEmptyView();
            // Recorded only when a StateLayout exists to show the empty view.
            emptyShown = true;
        }
    }

    public void showNotLoginState() {
        if (stateLayout != null) {
            stateLayout.showTipView(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void showStateError(int error_code, String tip) {
        if (stateLayout != null) {
            stateLayout.showErrorView(tip, error_code);
        }
    }

    protected void updateImmersionBar() {
        if (immersionBar != null) {
            // Nothing changes when immersionBar is null or the device has no navigation bar.
            if (ImmersionBar.hasNavigationBar(this)) {
                immersionBar.navigationBarEnable(false).init();
            }
        }
    }

    /**
     * Opens cls only for a logged-in session; otherwise the login screen opens and cls is not
     * remembered for later.
     */
    public void startIfLoggedIn(Class<?> cls) {
        if (UserSession.isLoggedIn()) {
            openActivity(cls);
        } else {
            LoginActivity.start(getActivity());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // 处理登录状态变化
        if (lastLoginState == -1) {
            lastLoginState = IdentityManager.getCurrentIdentity();
            // 首次初始化不触发回调
        } else if (lastLoginState != IdentityManager.getCurrentIdentity()) {
            // Any later difference, login or logout, counts as a change and also queues the reload
            // below.
            lastLoginState = IdentityManager.getCurrentIdentity();
            needReload = true;
            onLoginStateChanged();
        }
        // 处理需要重新加载数据的情况
        if (needReload) {
            // Cleared before reloading, so a reloadData that calls markNeedReload again defers to
            // the next resume instead of repeating now.
            needReload = false;
            reloadData();
        }
    }

    /**
     * 登录状态变化回调
     */
    public void onLoginStateChanged() {
        // 子类重写
    }

    /**
     * 标记需要重新加载数据
     */
    public void markNeedReload() {
        needReload = true;
    }


    public boolean isEmptyShown() {
        return emptyShown;
    }


    protected void setupStateLayout() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            // The refresh button reruns loadData, and the login button goes through
            // LoginRedirector with the host activity.
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoginClick() {
                    LoginRedirector.getInstance().redirectToLogin(BaseFragment.this.getActivity());
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The first load of every subclass runs here, once the host activity is created.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests keyed to this fragment once its view is gone.
        HttpRequestManager.getInstance(getActivity()).cancelRequests(this);
    }


    @Override
    public void onRequestLogin(String tag, int errorCode, String errorGroup) {
        // -1003 is handled as not logged in, -1004 shows the no-access view, and any other code is
        // only logged.
        if (errorCode == -1003) {
            onNotLoggedIn(tag, errorCode, errorGroup);
        } else if (errorCode == -1004) {

            if (stateLayout != null) {
                stateLayout.showNoAccessView();
            }
        } else {
            LogUtils.d("http", "loginErrorCode:" + errorCode + "|" + errorGroup);
        }
    }

    /**
     * Clears the state view and both dialogs, then shows a toast: -1001 shows
     * R.string.no_network_please_check, -1002 shows R.string.load_too_long_toast_check, and any
     * other code shows msg, where a null msg becomes the text "null" through the string
     * concatenation.
     */
    public void handleError(int code, String msg) {
        hideState();
        dismissDialog();
        dismissTransparentDialog();
        if (code == -1001) {
            ToastUtils.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (code == -1002) {
            ToastUtils.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtils.show(getActivity(), "" + msg);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int error_code, String error_group, BaseHaloBean baseHaloBean) {
        if (baseHaloBean != null && 5006 == baseHaloBean.data_from) {
            ToastUtils.show(getActivity(), "");
        }
    }

    @Override
    public void onRequestFailed(String tag, int error_code, String error_group, BaseHaloBean baseHaloBean) {
        // error_group becomes the toast text for codes other than -1001 and -1002.
        handleError(error_code, error_group);
        hideState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // The subclass cleanup hook runs after the timer is stopped.
        onReleaseResources();
    }

    /**
     * 释放资源 - 子类重写
     */
    public void onReleaseResources() {
    }


    /**
     * Shows a toast through handleError, resets app state through AppInitializer, opens login, and
     * queues a reload for the next onResume; meanwhile the not-login tip covers the content.
     */
    protected void onNotLoggedIn(String tag, int errorCode, String errorGroup) {
        handleError(errorCode, errorGroup);
        AppInitializer.reset(getActivity());
        LoginRedirector.getInstance().redirectToLogin(getActivity());
        markNeedReload();
        if (stateLayout != null) showNotLoginState();
    }


    /**
     * Replaces any existing transparent dialog before showing a centered wide one, guarded like
     * showLoadingDialog.
     */
    public void showTransparentDialog() {
        if (!isAdded()) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            dismissTransparentDialog();
            transparentDialog = new LoadingDialog(activity, R.layout.layout_transparent_dialog);
            transparentDialog.showWideDialog(true, true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    /**
     * Unlike dismissDialog, this also returns early when detached and clears the reference after
     * hiding.
     */
    public void dismissTransparentDialog() {
        if (!isAdded()) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismissDialog();
                transparentDialog = null;
            }
        }
    }

    @Override
    public void initArguments() {

    }

    @Override
    public void initViews() {
        // The layout needs a view with id mStateLayout; when the lookup gives null, every state
        // method here is skipped.
        stateLayout = (StateLayout) ViewFinder.find(getView(), R.id.mStateLayout);
        setupStateLayout();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void openActivity(Class<?> cls) {
        super.openActivity(cls);
        // Adds the right-to-left slide transition after the superclass starts the activity;
        // getActivity must be non-null at this point.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void reloadData() {
        // 子类可以重写此方法以适应不同模块的需求
        loadData();
    }

    protected void setupImmersionBar() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).navigationBarWithKitkatEnable(false).init();
        }
    }

}
