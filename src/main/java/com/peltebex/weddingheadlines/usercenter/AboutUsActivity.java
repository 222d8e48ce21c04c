/*
 * Shows the about page: initView looks up the version label and two link rows, initData sets the
 * title and version text, and initAfterView wires each row to open a web page in
 * BridgeWebViewActivity. The lifecycle overrides put begin and end performance-trace calls around
 * each super call, so the base class's work in each phase is measured.
 */
package com.peltebex.weddingheadlines.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.haloutil.app.AppUtils;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.stringutil.DateStringUtil;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import app.util.AppInfoUtil;

@Instrumented
public class AboutUsActivity extends HaloBaseHttpAppActivity {


    private TextView versionText;
    private LinearLayout userAgreementLayout, privacyLayout;

    /**
     * Opens this screen through ActivityNavigator.startActivityWithLogin, passing false as the
     * third argument where the feedback and collection screens pass true.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        ActivityNavigator.startActivityWithLogin(activity, intent, false);
    }

    @Override
    public void initBundle(Bundle parms) {
        // The findViewById lookups in initView find these views only once this layout has been
        // set.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initData() {
        // The lines below dereference versionText, which only initView assigns, so initView must
        // have run before this hook or a NullPointerException follows.
        super.initData();
        setTopBarCenterTitle("关于我们");

        // In a release build only the version is shown. The install time is appended only when
        // releaseBuild is false.
        if (AppConfig.releaseBuild) {
            versionText.setText("Version " + AppUtils.getVersionName(this));
        } else {
            // The install time comes back as a long and is formatted by DateStringUtil before it
            // is appended to the version.
            long time = AppInfoUtil.getInstallTime(this);
            versionText.setText("Version " + AppUtils.getVersionName(this) + " 安装时间：" + DateStringUtil.formatTime(time));
        }
    }

    @Override
    public void initView() {
        super.initView();

        versionText = (TextView) findViewById(R.id.tv_code);
        userAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
    }

    @Override
    public void initAfterView() {
        super.initAfterView();

        // Each row opens a fixed web address in the in-app web view, with a Chinese page title for
        // the user agreement or the privacy policy.
        userAgreementLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                BridgeWebViewActivity.start(AboutUsActivity.this, "https://m.bridal.example/term.html", "用户协议");
            }
        });

        privacyLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                BridgeWebViewActivity.start(AboutUsActivity.this, "https://m.bridal.example/yinsi-hunjia.html", "隐私政策");
            }
        });

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate and its end mark comes after it, so everything
        // the base class does during creation falls inside the measured span.
        TraceManager.startActivityTrace(AboutUsActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        // This uses the same begin, super, end bracketing as onCreate, applied to restart;
        // onResume and onStart follow the same pattern.
        AppInstrumentation.onActivityRestartBegin(AboutUsActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(AboutUsActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(AboutUsActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
