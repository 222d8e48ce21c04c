/*
 * Base activity that fixes the startup order for its subclasses and handles shared page chores.
 * onCreate drops saved fragment state and lets a subclass stop early through shouldSkipCreate. It
 * then calls initBundle, registers a receiver for the ActivitiesManager action, runs the init
 * hooks in a fixed order and registers with EventBus when enabled. onDestroy undoes the receiver,
 * EventBus and dialog. One progressDialog field is shared by all show and hide methods, and each
 * show closes the previous dialog first.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.splash.SplashActivity;

import common.util.log.LogUtils;
import app.ui.dialog.DialogFactory;
import library.manager.ActivitiesManager;
import library.manager.ActivitiesManagerBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类Activity
 * 1.注册广播以关闭页面
 * 2.初始化 initBundle initView initData
 */

public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Key under which openActivityForResult copies the request code into the intent, so the
     * started page can read it.
     */
    public static final String EXTRA_REQUEST_CODE = "request_code";
    /**
     * Must be true before onCreate reaches registerEventBus; the unregister step reads the same
     * flag, so switching it off later skips unregistration.
     */
    protected boolean eventBusEnabled = false;
    protected ActivitiesManagerBroadcastReceiver activitiesReceiver;
    public MaterialDialog progressDialog;
    /**
     * Starts true, then follows onResume and onPause.
     */
    protected boolean resumed = true;

    protected abstract void initStatusBar();

    protected abstract void initPresenter();

    public abstract void initData();

    public abstract void initBundle(Bundle bundle);

    protected abstract void initExtras();

    public abstract void initView();

    public void initAfterView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment state before super.onCreate keeps the FragmentManager from
        // recreating old fragments, so subclasses build them afresh.
        removeFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // When a subclass returns true, no hook runs and no receiver is registered; onDestroy then
        // sees a null receiver and skips unregistering.
        if (this.shouldSkipCreate()) {
            return;
        }
        this.initBundle(savedInstanceState);
        this.activitiesReceiver = new ActivitiesManagerBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The action is the ActivitiesManager class name, so a broadcast with that action reaches
        // any activity that registered here.
        filter.addAction(ActivitiesManager.class.getName());
        this.registerReceiver(this.activitiesReceiver, filter);
        this.initExtras();
        this.initStatusBar();
        this.initPresenter();
        // initPresenter runs before initView, and initView before initAfterView and initData, so
        // data loading can rely on both the presenter and the views.
        this.initView();
        this.initAfterView();
        this.initData();
        this.registerEventBus();
        // 启动状态丢失时重启应用
        if (SplashActivity.splashInitState==null){
            restartApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.activitiesReceiver != null) {
            this.unregisterReceiver(this.activitiesReceiver);
            this.activitiesReceiver = null;
        }
        this.unregisterEventBus();
        // Closes any progress dialog still showing as the activity goes away.
        this.hideDialog();
    }

    /**
     * 获取此Activity的context
     */

    public Activity getActivityContext() {
        return this;
    }

    public FragmentActivity getFragmentActivity() {
        return this;
    }

    public void setEventBusEnabled(boolean enabled) {
        this.eventBusEnabled = enabled;
    }

    //绑定EventBus
    private void registerEventBus() {
        if (this.eventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    //取消绑定EventBus
    private void unregisterEventBus() {
        if (this.eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Override to return true when onCreate should stop right after super.onCreate.
     */
    protected boolean shouldSkipCreate() {
        return false;
    }

    /**
     * overridePendingTransition must follow startActivity to apply a right-to-left slide to that
     * transition.
     */
    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Does nothing once the activity is finishing; a null result from DialogFactory is not shown.
     */
    protected void showLoadingDialog(String message) {
        if (this.isFinishing()) {
            return;
        }
        // A dialog still showing is closed first, so hideDialog closes the one shown.
        this.dismissDialog();
        this.progressDialog = DialogFactory.createMessageDialog(this, message);
        if (progressDialog != null && !progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    public void hideDialog() {
        this.dismissDialog();
    }

    public boolean isActivityResumed() {
        return this.resumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }

    /**
     * Same flow as showLoadingDialog, with the common please-wait string as the message.
     */
    public void showWaitDialog() {
        if (isFinishing()) {
            return;
        }

        dismissDialog();
        progressDialog = DialogFactory.createMessageDialog(this, getResources().getString(R.string.common_please_wait));
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * Acts only on a dialog that is showing, then clears the field; any exception from dismiss is
     * logged and swallowed.
     */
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

    /**
     * requestCode is also sent as an extra.
     */
    public void openActivityForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Fades in the dimmed backdrop, 0xb0000000 being black at about 69% opacity, and pops in the
     * view; both become VISIBLE in the same call.
     */
    public void showViewsIn(View bg, View view) {
        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
        bg.setBackgroundColor(0xb0000000);
        bg.startAnimation(alpha);
        bg.setVisibility(View.VISIBLE);
        Animation pop = AnimationUtils.loadAnimation(this, R.anim.activity_pop_in);
        view.startAnimation(pop);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The key is the support library's saved fragment state; subclasses may override to keep it.
     */
    protected void removeFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
    }

    /**
     * Uses the checkable dialog from DialogFactory and passes cancelable through to it.
     */
    protected void showDialogCancelable(String msg, boolean cancelable) {
        if (this.isFinishing()) {
            return;
        }

        dismissDialog();
        progressDialog = DialogFactory.createCheckableDialog(this, msg, cancelable);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Changes the text only while a dialog is showing; with no dialog it does nothing.
     */
    protected void updateDialogMessage(String msg) {
        if (this.isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setContent(msg);
        }

    }

    /**
     * Both views are set GONE right after their exit animations start.
     */
    public void hideViews(View bg, View view) {
        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.back_alpha_out);
        bg.setBackgroundColor(0xb0000000);
        bg.startAnimation(alpha);
        bg.setVisibility(View.GONE);
        Animation hide = AnimationUtils.loadAnimation(this, R.anim.activity_pop_out);
        view.startAnimation(hide);
        view.setVisibility(View.GONE);
    }

    /**
     * Builds the launch intent of this app's own package through the application instance.
     */
    public void restartApp() {
//        重启app
        Intent intent = PelteBexApplication.getInstance().getPackageManager().getLaunchIntentForPackage(PelteBexApplication.getInstance().getPackageName());
        // CLEAR_TASK with NEW_TASK clears the task, this page and the restored ones below it, and
        // starts the launch activity as its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
