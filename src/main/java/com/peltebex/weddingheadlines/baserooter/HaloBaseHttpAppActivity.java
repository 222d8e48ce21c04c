/*
 * Abstract base for screens that make HTTP requests: it builds the shared screen chrome, turns
 * request callbacks into dialogs, toasts and StateLayout states, and reloads page data when
 * needed. In initExtras it can insert a status-bar spacer view above the content, then looks up
 * the state layout and top-bar views in the decor view. Any of these views may be absent, so most
 * helpers check them for null. Page data flows through loadPageData, which subclasses override; it
 * is called from onCreate, the state-layout refresh action, reload and one activity result. The
 * needsRefresh flag and lastIdentity together make onResume reload after a login redirect or a
 * change of user identity.
 */
package com.peltebex.weddingheadlines.baserooter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.listener.RequestListener;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.core.AppInitializer;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.TimeRecordManager;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.layoutview.StateLayout;
import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import common.util.log.LogUtils;
import common.view.util.ViewFinder;
import library.base.topparent.BaseHttpAppActivity;
import library.manager.IdentityManager;

/**
 * The type Base http app activity.
 */
public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener {

    /**
     * The Loading dialog.
     */
    public LoadingDialog loadingDialog;

    /**
     * The Transparent dialog.
     */
    public LoadingDialog transparentDialog;
    /**
     * The Immersion bar.
     */
    public ImmersionBar immersionBar;
    /**
     * The Decor view.
     */
    public View decorView;
    /**
     * The Top bar back.
     */
    public ImageView topBarBack;
    /**
     * The Top bar left title.
     */
    public TextView topBarLeftTitle;
    /**
     * The Top bar center title.
     */
    public TextView topBarCenterTitle;
    /**
     * The Top bar right title.
     */
    public TextView topBarRightTitle;
    /**
     * The Top bar right image.
     */
    public ImageView topBarRightImage;
    /**
     * The State layout.
     */
    public StateLayout stateLayout;
    /**
     * The Count down timer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set by markNeedsRefresh or by an identity change, and consumed once in onResume, which
     * clears it before calling reload.
     */
    private boolean needsRefresh = false;

    /**
     * Walks from the decor view to its first child, then to the android.R.id.content frame, and
     * returns that frame's first child, which is the root of the layout set with setContentView;
     * it returns null when the frame has no children yet, and initExtras checks for that.
     */
    private ViewGroup getContentGroup() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        ViewGroup activityRoot = (ViewGroup) rootView.getChildAt(0);
        ViewGroup contentFrame = (ViewGroup) activityRoot.findViewById(android.R.id.content);
        return (ViewGroup) contentFrame.getChildAt(0);
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        return this;
    }

    /**
     * Should pad status bar boolean.
     *
     * @return the boolean
     */
    protected boolean shouldPadStatusBar() {
        // Subclasses return false to skip the spacer view while keeping ImmersionBar set up; it is
        // only consulted when shouldAddStatusBarView is true.
        return true;
    }

    /**
     * Should add status bar view boolean.
     *
     * @return the boolean
     */
    protected boolean shouldAddStatusBarView() {
        // When false, initExtras creates neither the ImmersionBar nor the spacer, so immersionBar
        // stays null here and initPresenter and initStatusBar do nothing.
        return true;
    }

    /**
     * The Status bar view.
     */
    public View statusBarView;

    @Override
    protected void initPresenter() {
        // Depends on initImmersionBar having run; otherwise nothing happens. On devices with a
        // navigation bar it re-inits with navigation bar handling turned off.
        if (immersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                immersionBar.navigationBarEnable(false).init();
            }
        }
    }

    @Override
    public void initExtras() {
        if (shouldAddStatusBarView()) {
            initImmersionBar();
            if (shouldPadStatusBar()) {
                ViewGroup mContentGroup = getContentGroup();
                if (mContentGroup != null) {
                    // The spacer starts at height 0, and ImmersionBar.setTitleBar below sizes it
                    // to the status bar so the content begins under the bar.
                    statusBarView = new View(this);
                    statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                    // Must follow the assignment above, because setStatusBarColor writes straight
                    // to statusBarView.
                    setStatusBarColor(R.color.white);
                    // Index 0 places the spacer above every other child of the content root.
                    mContentGroup.addView(statusBarView, 0);
                    if (statusBarView != null)
                        ImmersionBar.setTitleBar(HaloBaseHttpAppActivity.this, statusBarView);
                }
            }
        }
        decorView = getWindow().getDecorView();
        // Views are looked up in the whole decor view, so a layout without one of these ids leaves
        // the matching field null.
        stateLayout = (StateLayout) ViewFinder.find(decorView, R.id.mStateLayout);
        initStateLayout();
        topBarBack = (ImageView) ViewFinder.find(decorView, R.id.topBarBack);
        if (topBarBack != null) {
            topBarBack.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    HaloBaseHttpAppActivity.this.finish();
                }
            });
        }
        topBarLeftTitle = (TextView) ViewFinder.find(decorView, R.id.topBarLeftTitle);
        topBarCenterTitle = (TextView) ViewFinder.find(decorView, R.id.topBarCenterTitle);
        topBarRightTitle = (TextView) ViewFinder.find(decorView, R.id.topBarRightTitle);
        topBarRightImage = (ImageView) ViewFinder.find(decorView, R.id.topBarRightImage);
    }

    /**
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    /**
     * Init state layout.
     */
    protected void initStateLayout() {
        // Animations are turned off, the retry action reloads page data, and the login action of a
        // tip view starts the quick-login flow.
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadPageData();
                }

                @Override
                public void onLoginClick() {
                    LoginRedirector.getInstance().startQuickLogin(HaloBaseHttpAppActivity.this);
                }
            });
        }
    }

    @Override
    protected void initStatusBar() {
        // Requests dark status bar icons; it is skipped when no ImmersionBar was created.
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).navigationBarWithKitkatEnable(false).init();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden and the exit animation is applied after super.finish, so every
        // path that finishes this screen, including the top-bar back arrow, slides out to the
        // right.
        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }


    public void markNeedsRefresh() {
        // Defers a reload to the next onResume instead of reloading now; repeated calls before
        // that still cause only one reload.
        needsRefresh = true;
    }

    @Override
    public void onClick(View view) {

    }

    public void reload() {
        // Entry point for refreshes triggered from onResume; subclasses override loadPageData, not
        // this method.
        loadPageData();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    /**
     * Empty by default. It is called right after super.onCreate, from the state layout's refresh
     * action, from reload and from onActivityResult, so an override may run several times for one
     * screen.
     */
    public void loadPageData() {
    }

    /**
     * Show content state.
     */
    public void showContentState() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    /**
     * Hides the loading state, if it is the state shown (an empty or error state stays).
     */
    public void hideLoading() {
        if (stateLayout != null) {
            stateLayout.hideLoadingView();
        }
    }

    /**
     * Show loading dialog.
     */
    public void showLoadingDialog() {
        // Any earlier loading dialog is dismissed and replaced, so at most one is held; nothing is
        // shown once the activity is finishing.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
            loadingDialog = new LoadingDialog(this, R.layout.layout_loading_dialog);
            loadingDialog.showFullscreenDialog(false, 0, true, false, false);
        }
    }

    /**
     * Show loading state.
     */
    public void showLoadingState() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    /**
     * Show not login state.
     */
    public void showNotLoginState() {
        if (stateLayout != null) {
            stateLayout.showTipView(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    /**
     * Show empty state.
     */
    public void showEmptyState() {
        // Shows the state layout's error view; onRequestFailed ends on this state.
        if (stateLayout != null) {
            stateLayout.showErrorView();
        }
    }

    /**
     * Hide state view.
     */
    public void hideStateView() {
        // Has the same effect as showContentState.
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    /**
     * Show transparent dialog.
     */
    public void showTransparentDialog() {
        if (!isFinishing()) {
            // A new dialog is created only when none is held, or when the held one has a non-null
            // inner dialog that is not showing. If a dialog is already visible the call does
            // nothing, so overlapping requests share one overlay.
            if (transparentDialog == null || (transparentDialog != null && transparentDialog.dialog != null && !transparentDialog.dialog.isShowing())) {
                LoadingDialog dialog = new LoadingDialog(HaloBaseHttpAppActivity.this, R.layout.layout_transparent_dialog);
                transparentDialog = dialog;
                dialog.showWideDialog(true, true, false, 0, false, false, Gravity.CENTER, false);
            }
        }
    }

    public void gotoLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        // The class object goes in as a Serializable extra under the key tag_class.
        i.putExtra("tag_class", this.getClass());
        startActivity(i);
    }

    /**
     * Sets status bar color.
     *
     * @param resId the res id
     */
    public void setStatusBarColor(int resId) {
        // Precondition: initExtras must have created statusBarView. If either hook returns false
        // or there is no content root, the field stays null.
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, resId));
    }

    @Override
    public void onRequestSuccess(String errorModuleName, int errorCode, String errorMessage,
                                 BaseHaloBean statusbean) {
        if (statusbean != null) {
            // Only responses whose data_from equals 5006 are handled here, with a toast unless the
            // activity is finishing. Every other success passes through untouched for subclasses.
            if (5006 == statusbean.data_from) {
                if (!isFinishing()) {// 活动处于活动状态
                    ToastUtils.show(this, "");
                }
                return;
            }
        }
    }

    /**
     * Sets top bar center title.
     *
     * @param topBarCenterTitleStr the top bar center title str
     */
    public void setTopBarCenterTitle(String topBarCenterTitleStr) {
        // Null or empty titles are ignored and the current text stays; topBarCenterTitle must
        // exist in the layout.
        if (!TextUtils.isEmpty(topBarCenterTitleStr)) {
            topBarCenterTitle.setText(topBarCenterTitleStr);
        }
    }

    /**
     * Sets top bar right title.
     *
     * @param topBarRightTitlestr the top bar right titlestr
     */
    public void setTopBarRightTitle(String topBarRightTitlestr) {
        if (!TextUtils.isEmpty(topBarRightTitlestr)) {
            topBarRightTitle.setText(topBarRightTitlestr);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event is recorded before normal dispatch, and the result of the default
        // dispatch is returned unchanged.
        TimeRecordManager.recordTouch(this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets top bar right title color.
     *
     * @param color the color
     */
    public void setTopBarRightTitleColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on an unknown string.
            topBarRightTitle.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page data is requested right after the base onCreate, before lastIdentity is read.
        loadPageData();
        initIdentity();
    }

    /**
     * The identity seen at the last check; -1 means none was known, and onResume then adopts the
     * current identity without a reload.
     */
    private int lastIdentity;

    private void initIdentity() {
        lastIdentity = IdentityManager.getSavedIdentity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and both dialogs are released here so none of them outlives the activity.
        cancelCountDown();
        hideDialog();
        dismissTransparentDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for Umeng page-session statistics.
        MobclickAgent.onPause(this);
    }

    /**
     * Returns this activity as the request listener.
     *
     * @return the request listener
     */
    public RequestListener getRequestListener() {
        // Returns this activity, which is a RequestListener through its superclass, so its
        // onRequest overrides receive the results.
        return this;
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        View v = getCurrentFocus();
        // The manager is fetched lazily on first use and cached in the field below.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        if (v != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * The Input method manager.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onResume() {
        super.onResume();
        // Full-screen mode with hidden bars is applied on every resume, but only when a subclass
        // enables it.
        if (isImmersionEnabled()) {
            ImmersionBar bar = ImmersionBar.with(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            bar.fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }
        MobclickAgent.onResume(this);

        // 用户身份变更监听
        if (lastIdentity == -1) {
            // On the first resume with no known identity, the current one is just recorded.
            lastIdentity = IdentityManager.getCurrentIdentity();
        } else if (lastIdentity != IdentityManager.getCurrentIdentity()) {
            // Example: with lastIdentity 1 and current identity 2, lastIdentity becomes 2,
            // needsRefresh becomes true, onIdentityChanged runs, and then the reload below
            // follows.
            lastIdentity = IdentityManager.getCurrentIdentity();
            needsRefresh = true;
            onIdentityChanged();
        }

        if (needsRefresh) {
            // The flag is cleared before reload, so a reload that calls markNeedsRefresh again
            // schedules another reload for the next resume.
            needsRefresh = false;
            reload();
        }
    }

    /**
     * Hook that onResume runs before the reload when the identity changed; it is empty by default.
     */
    protected void onIdentityChanged() {
        // 子类重写此方法
    }

    /**
     * Dismisses the loading dialog.
     */
    public void dismissLoadingDialog() {
        // The field is not cleared, so a later showLoadingDialog dismisses it again before
        // creating a new one.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
        }
    }

    /**
     * Is immersion enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 4096 and 8192 triggers a reload; any other result only reaches the
        // superclass.
        if (requestCode == 4096 && resultCode == 8192) {
            loadPageData();
        }
    }

    @Override
    public void onRequestFailed(String errorModuleName, int errorCode, String errorMessage,
                                BaseHaloBean statusbean) {
        // The sequence ends on the error view. Content is shown first, the error toast is raised,
        // the error view then replaces the content, and any running countdown is stopped.
        showContentState();
        onRequestError(errorCode, errorMessage);
        showEmptyState();
        cancelCountDown();
    }

    /**
     * On request error.
     *
     * @param errorCode    the error code   返回错误状态码
     * @param errorMessage the error message 错误信息描述
     */
    public void onRequestError(int errorCode, String errorMessage) {
        // Both dialogs close before the toast. Code -1001 shows the no-network string, -1002 the
        // load-too-long string, and any other code the server message; appending an empty string
        // turns a null message into the text null.
        hideDialog();
        dismissTransparentDialog();
        if (errorCode == -1001) {// 无网络
            ToastUtils.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (errorCode == -1002) {
            ToastUtils.show(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtils.show(this, errorMessage + "");
        }
    }

    @Override
    public void onRequestLogin(String errorModuleName, int errorCode, String errorMessage) {
        // Code -1003 runs the not-logged-in handling, -1004 shows the state layout's empty view
        // while the activity is not finishing, and any other code is only logged under the http
        // tag.
        if (errorCode == -1003) {
            onNotLoggedIn(errorModuleName, errorCode, errorMessage);
        } else if (errorCode == -1004) {
            if (stateLayout != null && !isFinishing()) {
                stateLayout.showEmptyView();
            }
        } else {
            LogUtils.d("http", "loginErrorCode:" + errorCode + "|" + errorMessage);
        }
    }

    /**
     * Handles a request rejected because the user is not logged in.
     *
     * @param errorModuleName the error module name
     * @param errorCode       the error code
     * @param errorMessage    the error message
     */
    protected void onNotLoggedIn(String errorModuleName, int errorCode, String errorMessage) {
        // The steps run in order: close the dialogs and toast, re-run app initialization, start
        // quick login, schedule a reload for the next onResume so that returning from login
        // refreshes the page, then show the not-logged-in tip.
        onRequestError(errorCode, errorMessage);
        AppInitializer.initializeApp(this);
        LoginRedirector.getInstance().startQuickLogin(this);
        markNeedsRefresh();
        if (stateLayout != null) {
            showNotLoginState();
        }
    }

    /**
     * Sets top bar right click listener.
     *
     * @param onClickListener the on click listener
     */
    public void setTopBarRightClickListener(View.OnClickListener onClickListener) {
        // Requires topBarRightTitle to exist in the layout.
        topBarRightTitle.setOnClickListener(onClickListener);
    }

    /**
     * Show state message.
     *
     * @param errorCode the error code
     * @param tip       the tip
     */
    public void showStateMessage(int errorCode, String tip) {
        if (stateLayout != null) {
            // Passes the tip and code to the error view; nothing happens without a state layout.
            stateLayout.showErrorView(tip, errorCode);
        }
    }

    /**
     * Sets edit text value.
     *
     * @param editText the edit text
     * @param value    the value
     */
    public void setEditTextValue(EditText editText, String value) {
        // A non-empty value puts the cursor at the end; for example, abc leaves the selection at
        // index 3. Null or empty input clears the field.
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
            Selection.setSelection(editText.getText(), value.length());
        } else {
            editText.setText("");
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A fresh ImmersionBar re-applies the bar settings after rotation or any other
        // configuration change.
        ImmersionBar.with(this).init();
    }

    /**
     * Dismiss transparent dialog.
     */
    public void dismissTransparentDialog() {
        // Also while finishing: onDestroy calls this, and the window must not outlive the activity.
        if (transparentDialog != null) {
            transparentDialog.dismissDialog();
            // Clearing the field lets the next show call create a new dialog at once.
            transparentDialog = null;
        }
    }

    /**
     * Show transparent dialog.
     *
     * @param cancelEnabled the cancel enabled
     */
    public void showCancelableTransparentDialog(boolean cancelEnabled) {
        if (!isFinishing()) {
            // Uses the same guard as showTransparentDialog, but shows the padded variant and
            // passes cancelEnabled through to showPaddedDialog.
            if (transparentDialog == null || (transparentDialog != null && transparentDialog.dialog != null && !transparentDialog.dialog.isShowing())) {
                LoadingDialog dialog = new LoadingDialog(HaloBaseHttpAppActivity.this, R.layout.layout_transparent_dialog);
                transparentDialog = dialog;
                dialog.showPaddedDialog(true, true, false, 0, cancelEnabled, Gravity.CENTER, false);
            }
        }
    }

    /**
     * Start if logged in.
     *
     * @param targetClass the target class
     */
    public void startIfLoggedIn(Class<?> targetClass) {
        // Logged-in users go straight to targetClass. Others get the default login-for-result
        // flow, and this method does not open the target afterwards.
        if (UserSession.isLoggedIn()) {
            openActivity(targetClass);
        } else {
            LoginActivity.startForResultDefault(this);
        }
    }

    /**
     * Cancels the count down timer.
     */
    private void cancelCountDown() {
        // The timer is null when none was ever assigned; cancel on a timer that has already
        // finished has no effect.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
