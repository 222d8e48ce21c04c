/*
 * Runs a phone-number login screen that can either sign a user in with an SMS verification code or
 * bind a phone number to WeChat data passed in by the caller. The static start helpers launch it
 * and put the mode and WeChat data in the intent. initView wires the views, and initData then
 * reads the mode, labels the screen and sets up the countdown and input watcher. Button clicks
 * build checked request params and send tagged requests. onRequestSuccess and onRequestFailed
 * route the responses back by tag. Success reaches onLoginSuccess, and every exit goes through
 * finish, which resets the shared LoginRedirector state.
 */
package com.peltebex.weddingheadlines.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestOptions;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.event.LoginCancelEvent;
import com.peltebex.weddingheadlines.baserooter.event.LoginFinishEvent;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingheadlines.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.weddingheadlines.wxapi.bean.LoginWeChatBean;
import com.peltebex.weddingheadlines.wxapi.bean.WeChatData;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import app.util.PhoneUtil;
import app.dratanex.UrlSwitcherDialog;
import common.util.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆界面：
 * 1.验证码登陆
 * 2.微信登陆、
 * 3.绑定微信
 */
@Instrumented
public class LoginActivity extends BaseLoginActivity {

    /**
     * Intent extra keys and the two mode values. loginStatus holds one of these modes and starts
     * as phone login, so a launch with no mode extra signs in by code.
     */
    protected static final String wechatDataExtra = "wechat_data";
    protected static final String loginStatusExtra = "login_status";
    public static final String statusPhoneLogin = "1";
    public static final String statusWeChatBind = "2";
    private String loginStatus = statusPhoneLogin;

    /**
     * Request ids passed to setRequestId. The response callbacks switch on the same strings to
     * tell the verification-code, login and WeChat-bind replies apart.
     */
    private static final String requestVerCodeTag = "request_vercode";
    private static final String requestLoginTag = "request_login";
    private static final String requestLoginAuthTag = "request_login_auth";

    private static final String emptyString = "";
    /**
     * Time of the last recorded tap on the debug title. Starts at 0, so the first tap is always
     * only recorded.
     */
    private long lastClickTime;

    private LinearLayout mainLayout, privacyLayout, bottomLayout;
    private EditText phoneInput, verCodeInput;
    private TextView submitView, versionCodeButton, agreementView, policyView;
    private TextView loginHintView;

    private String logTag = getClass().getSimpleName();
    /**
     * Last successful phone-login response, cast from the response bean.
     */
    private UserLoginBean userLoginBean;
    //微信数据
    private WeChatData weChatData;
    /**
     * 60-second resend countdown. It is created in initData, and onDestroy cancels it and sets it
     * to null.
     */
    private CountDownTimer verCodeTimer;

    private ImageView checkboxView, wechatAuthView;

    @Override
    public void initBundle(Bundle bundle) {
        // The layout is set here, so the findViewById calls in initView depend on this running
        // first.
        setContentView(R.layout.activity_login_code);
        LogUtils.d(logTag, "setView");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceManager.startActivityTrace(getClass().getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    /**
     * Plain launch with no target intent and no result expected.
     */
    public static void start(Context context) {
        startWithIntent(context, null);
    }

    /**
     * A non-null intent is stored under "targetIntent" for later use. The slide transition is
     * applied only when the context is an Activity, because overridePendingTransition exists only
     * there.
     */
    public static void startWithIntent(Context context, Intent intent) {
        Intent i = new Intent(context, LoginActivity.class);
        if (intent != null) {
            i.putExtra("targetIntent", intent);
        }
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Opens the screen in the mode given by loginStatus. The WeChat data must be Serializable,
     * since initData reads it back with getSerializableExtra.
     */
    public static void startWithWeChatData(Context context, String loginStatus, WeChatData weChatData) {
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra(loginStatusExtra, loginStatus);
        i.putExtra(wechatDataExtra, weChatData);
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The request code is sent both as an extra and to startActivityForResult, so the result comes
     * back to the caller's onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startForResultDefault(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", 4116);
        activity.startActivityForResult(intent, 4116);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Uses the fragment's startActivityForResult so the result goes to the fragment. getActivity
     * must be non-null, because it is used for the intent and for the transition.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, 4116);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData() {
        super.initData();
        // A null or empty extra keeps the default phone-login mode. A value other than the two
        // known modes matches no case below, so the labels stay as the layout sets them.
        String statusExtra = getIntent().getStringExtra(loginStatusExtra);

        if (!TextUtils.isEmpty(statusExtra)) {
            loginStatus = statusExtra;
        }

        // Both modes hide bottomLayout and change only the hint and button text. The bind mode
        // also loads the WeChat data that requestWeChatBind needs later.
        switch (loginStatus) {
            case statusPhoneLogin: {
                bottomLayout.setVisibility(View.GONE);
                loginHintView.setText("请登录");
                submitView.setText("登录");
                break;
            }

            case statusWeChatBind: {
                bottomLayout.setVisibility(View.GONE);
                loginHintView.setText("手机号绑定\n ");
                submitView.setText("绑定手机号");
                weChatData = (WeChatData) getIntent().getSerializableExtra(wechatDataExtra);
                break;
            }
        }

        // The title is hidden in release builds. In other builds it is shown and becomes the
        // hidden server switcher.
        topBarCenterTitle.setVisibility(View.GONE);
        if (!AppConfig.releaseBuild) {
            topBarCenterTitle.setVisibility(View.VISIBLE);
            initBaseUrlDebugger();
        }

        // Runs for 60 000 ms with a tick every 1000 ms. requestVerCode starts it, and request
        // failures call onFinish directly to restore the button early.
        verCodeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                // Puts the button back to its clickable accent style and unlocks the phone field.
                // The cancel call also stops the timer when onFinish is called by hand mid-count.
                versionCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                versionCodeButton.setText("重新获取");
                versionCodeButton.setGravity(Gravity.CENTER_VERTICAL);
                versionCodeButton.setClickable(true);
                phoneInput.setEnabled(true);
                verCodeTimer.cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds: 59 400 ms left shows "59 秒".
                versionCodeButton.setText((millisUntilFinished / 1000) + " 秒");
            }
        };

        // A single watcher serves both fields. It ignores its arguments and re-reads both inputs,
        // so editing either field re-checks the whole form.
        TextWatcher onTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneInput.getText().toString().trim();
                // Submit is enabled only when the phone is non-empty, passes PhoneUtil.isMobile
                // and the code is non-empty. For example, a valid phone with an empty code leaves
                // it disabled at 0.6 alpha.
                if (TextUtils.isEmpty(phone)
                        || !PhoneUtil.isMobile(phone)
                        || TextUtils.isEmpty(verCodeInput.getText().toString().trim())
                ) {
                    submitView.setClickable(false);
                    submitView.setAlpha(0.6f);
                } else {
                    submitView.setClickable(true);
                    submitView.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher fires only on edits, so submit stays disabled from initView until the user
        // types.
        phoneInput.addTextChangedListener(onTextChangedListener);
        verCodeInput.addTextChangedListener(onTextChangedListener);
    }

    @Override
    public void initView() {
        super.initView();
        setStatusBarColor(R.color.F4F7FA);

        // Field assignment happens here, and initData uses these views, so initView must have run
        // before initData.
        loginHintView = findViewById(R.id.tv_login_hint);
        versionCodeButton = findViewById(R.id.tv_btn_version_code);
        phoneInput = findViewById(R.id.et_phone);
        verCodeInput = findViewById(R.id.et_ver_code);
        agreementView = findViewById(R.id.tv_agreement);
        policyView = findViewById(R.id.tv_policy);

        submitView = findViewById(R.id.tv_submit);
        mainLayout = findViewById(R.id.ll_main);


        // These four views are handled by this activity's onClick switch. The checkbox and WeChat
        // icon below have their own listeners.
        versionCodeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        policyView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // Submit starts disabled and dimmed to match the watcher's rule for an empty form.
        submitView.setClickable(false);
        submitView.setAlpha(0.6f);

        checkboxView = findViewById(R.id.checkbox_login);
        checkboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is only the selected flag. onClick checks it before any login
                // or bind request.
                checkboxView.setSelected(!checkboxView.isSelected());
            }
        });

        privacyLayout = findViewById(R.id.ll_privacy);
        wechatAuthView = findViewById(R.id.iv_auth_wechat);
        // SafeClickListener wraps the tap before requestWeChatAuth starts the WeChat authorization
        // flow.
        wechatAuthView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                requestWeChatAuth();
            }
        });

        bottomLayout = findViewById(R.id.ll_bottom);
    }

    //状态栏
    @Override
    protected void initStatusBar() {
        // immersionBar may be null, in which case the status-bar font is left unchanged.
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only bind mode posts a cancel event on back, so listeners waiting on the bind learn that
        // it was dropped. Phone-login mode just closes.
        if (statusWeChatBind.equals(loginStatus)) {
            EventBus.getDefault().post(new LoginCancelEvent());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;

            case R.id.tv_agreement:
                BridgeWebViewNavigationBarActivity.start(this, "https://m.wedding.example/term.html", "用户协议");
                break;

            case R.id.tv_policy:
                BridgeWebViewNavigationBarActivity.start(this, "https://m.wedding.example/yinsi-hunjia.html", "隐私政策");
                break;

            case R.id.tv_submit:
                // The terms checkbox must be selected before either request is built. Otherwise
                // only a toast is shown.
                if (!checkboxView.isSelected()) {
                    ToastUtils.show("请同意服务条款");
                    return;
                }

                // The submit button sends a code login or a WeChat bind depending on the mode read
                // in initData.
                switch (loginStatus) {
                    case statusPhoneLogin: {
                        requestLogin();
                        break;
                    }
                    case statusWeChatBind: {
                        requestWeChatBind();
                        break;
                    }
                }
                break;

        }
    }

    @Override
    public void onRequestSuccess(String tag, int state, String text, BaseHaloBean b) {
        super.onRequestSuccess(tag, state, text, b);
        // The content state is restored for every tag before the response is read.
        showContentState();
        switch (tag) {
            case requestVerCodeTag:
                // Only a failing iRet matters here, and any iRet other than "1" fails. The
                // countdown is cut short so the user can ask again at once, and the server's info
                // text is shown.
                if (!b.iRet.equals("1")) {
                    verCodeTimer.onFinish();
                    ToastUtils.show(this, b.info);
                }
                break;

            case requestLoginTag: {
                hideDialog();
                if (b.iRet.equals("1")) {
                    // The cast depends on requestLogin having set UserLoginBean as the response
                    // class.
                    userLoginBean = (UserLoginBean) b;
                    ToastUtils.show(this, "登录成功");
                    onLoginSuccess(userLoginBean);
                } else {
                    ToastUtils.show(this, b.info);
                }
                break;
            }

            case requestLoginAuthTag:
                dismissTransparentDialog();
                hideDialog();
                if (b.iRet.equals("1")) {
                    LoginWeChatBean loginWeChatBean = (LoginWeChatBean) b;
                    ToastUtils.show(this, "绑定成功");

                    // The bind reply holds the user in data.user_info. It is wrapped in a fresh
                    // UserLoginBean so both success paths hand the same type to onLoginSuccess.
                    UserLoginBean bean = new UserLoginBean();
                    bean.data = loginWeChatBean.data.user_info;

                    onLoginSuccess(bean);
                } else {
                    ToastUtils.show(this, b.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int t, String text, BaseHaloBean b) {
        super.onRequestFailed(tag, t, text, b);
        // A failed code request resets the button. The null check covers replies that arrive after
        // onDestroy has cleared the timer.
        if (requestVerCodeTag.equals(tag)) {
            if (verCodeTimer != null) {
                verCodeTimer.onFinish();
            }
        } else if (requestLoginTag.equals(tag)) {
            // A failed login closes its loading dialog.
            hideDialog();
        }
    }

    /**
     * Params are checked first, so a bad phone number leaves the button untouched. After that the
     * button is greyed out and locked and the phone field is frozen, so the number cannot change
     * during the countdown.
     */
    private void requestVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) return;

        versionCodeButton.setTextColor(ContextCompat.getColor(this, R.color.a95949d));
        versionCodeButton.setGravity(Gravity.CENTER);
        versionCodeButton.setClickable(false);
        // The text is set before start so the button shows a count straight away.
        versionCodeButton.setText("60 秒");
        phoneInput.setEnabled(false);
        verCodeTimer.start();

        RequestOptions requestOptions = new RequestOptions()
                .setListener(this).setRequestType(2002)
                .setUrl(AppConfig.verCodeUrl).setRequestId(requestVerCodeTag)
                .setResponseClass(VerCodeBean.class).setParams(entity);
        ApiRequestHelper.request(getContext(), requestOptions);
    }

    private void requestLogin() {
        // A null entity means a toast has already explained the bad input, so nothing is sent and
        // no dialog opens.
        HLRequestParamsEntity entity = buildCodeParams();
        if (entity == null) return;
        showLoadingDialog("登录中，请稍等...");

        RequestOptions requestOptions = new RequestOptions()
                .setListener(this)
                .setRequestType(2002)
                .setUrl(AppConfig.loginUrl)
                .setRequestId(requestLoginTag)
                .setResponseClass(UserLoginBean.class)
                .setParams(entity);
        ApiRequestHelper.request(getContext(), requestOptions);
    }

    private void requestWeChatBind() {
        // Phone and code checks run before the WeChat data check, so input errors are reported
        // first. The loading dialog opens only once all checks pass.
        HLRequestParamsEntity entity = buildCodeParams();
        if (entity == null) return;

        if (weChatData == null) {
            ToastUtils.show(this, "微信未返回数据");
            return;
        }
        showLoadingDialog("登录中，请稍等...");

        // The WeChat identity fields are added to the same entity that already holds phone, type
        // and code.
        entity.add("unionid", weChatData.unionid);
        entity.add("openid", weChatData.openid);
        entity.add("avatar", weChatData.avatar);
        entity.add("nickname", weChatData.nickname);

        RequestOptions requestOptions = new RequestOptions()
                .setListener(this)
                .setRequestType(2002)
                .setUrl(AppConfig.loginAuthUrl)
                .setRequestId(requestLoginAuthTag)
                .setResponseClass(LoginWeChatBean.class)
                .setParams(entity);
        ApiRequestHelper.request(getContext(), requestOptions);
    }

    /**
     * Builds on buildPhoneParams, so an empty code is reported only after the phone passes.
     * Result: phone, type "login" and code, or null after a toast.
     */
    private HLRequestParamsEntity buildCodeParams() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) return null;
        String code = verCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return null;
        }
        entity.add("code", code);
        return entity.build();
    }

    /**
     * Returns null after a toast when the phone is empty or fails PhoneUtil.isMobile. The empty
     * check comes first, so each bad input shows only one message.
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneUtil.isMobile(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return null;
        }

        entity.add("phone", phone);
        entity.add("type", "login");

        return entity.build();
    }

    @Override
    protected void onStart() {
        // Each traced lifecycle method puts its super call between a begin and an end
        // instrumentation call for this class name.
        AppInstrumentation.onActivityStartBegin(getClass().getName());
        super.onStart();
        LogUtils.d(logTag, "onStart");
        AppInstrumentation.onActivityStartEnd();

    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(getClass().getName());
        super.onResume();
        LogUtils.d(logTag, "onResume");
        AppInstrumentation.onActivityResumeEnd();

    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(getClass().getName());
        super.onRestart();
        LogUtils.d(logTag, "onReStart");
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(logTag, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(logTag, "onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(logTag, "onDestroy");
        // Cancelling stops onTick and onFinish from touching views after destroy. The null lets
        // onRequestFailed skip the reset.
        if (verCodeTimer != null) {
            verCodeTimer.cancel();
            verCodeTimer = null;
        }
    }

    /**
     * Posts LoginFinishEvent before finishing, so subscribers hear of the login even though this
     * screen closes.
     */
    @Override
    protected void onLoginFinished() {
        EventBus.getDefault().post(new LoginFinishEvent());
        finish();
    }

    @Override
    public void finish() {
        // Every exit, including back press, login finish and the event subscriber, passes through
        // here and resets LoginRedirector's login state.
        super.finish();
        LoginRedirector.getInstance().resetLoginState();
    }

    /**
     * These base-class WeChat hooks have empty bodies, so the code, failure and start stages cause
     * no change on this screen.
     */
    @Override
    protected void onWeChatCodeReceived() {

    }

    @Override
    protected void onWeChatLoginFailed() {

    }

    @Override
    protected void onWeChatAuthStart() {

    }

    /**
     * 监听baseurl
     */
    private void initBaseUrlDebugger() {
        // Labels the debug title with the server environment that AppConfig reports.
        if (AppConfig.isReleaseServer()) {
            setTopBarCenterTitle("测试包 - 正式环境");
        } else {
            setTopBarCenterTitle("测试包 - 测试环境");
        }
        findViewById(R.id.topBarCenterTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps within 2000 ms open the switcher. For example, a tap at 10 000 ms is
                // recorded, and a tap at 11 500 ms (gap 1500) opens the dialog without updating
                // lastClickTime.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    // Uses the framework FragmentManager from getActivityContext, not the support
                    // one.
                    UrlSwitcherDialog.newInstance().show(getActivityContext().getFragmentManager(), "BaseUrlDialog");
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Any LoginFinishEvent, including one from another screen,
     * closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatLoginEvent(LoginFinishEvent event) {
        LogUtils.d(logTag, "微信登录1");
        finish();
    }

}
