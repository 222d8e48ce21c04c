/*
 * Receives deep links as either LinkedME link properties in the "lmLinkProperties" extra or a
 * plain URI with query parameters, and reduces both to a view type and a detail id. When a task
 * rooted at HomePageActivity is found, the pair goes straight to routeDeepLink. Otherwise it is
 * parked in HomePageActivity's static pending fields. The activity shows nothing, because
 * initBundle ends by finishing it. The lifecycle overrides only wrap the base calls in APM timing
 * hooks.
 */
package com.peltebex.weddingheadlines;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.news.NewsDetailActivity;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.microquation.linkedme.android.util.LinkProperties;

import common.util.log.LogUtils;

import java.util.HashMap;
import java.util.List;

@Instrumented
public class MiddleActivity extends HaloBaseHttpAppActivity {
    /**
     * 获取当前Activity的同时，查询跳转所需的参数
     */
    @Override
    public void initBundle(Bundle bundle) {
        // With no intent, nothing is routed and the activity just finishes.
        if (getIntent() != null) {
            //获取LinkProperties对象
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            LogUtils.e("LinkedME-Demo", "linkProperties " + linkProperties);
            LogUtils.e("LinkedME-Demo", "linkProperties " + String.valueOf(getIntent().getParcelableExtra("lmUniversalObject")));
            if (linkProperties != null) {
                LogUtils.e("LinkedME-Demo", "Channel " + linkProperties.getChannel());
                LogUtils.e("LinkedME-Demo", "control params " + linkProperties.getControlParams());
                LogUtils.e("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
                LogUtils.e("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());
                //可以利用linkProperties获取相关信息
                HashMap<String, String> map = linkProperties.getControlParams();
                // A key missing from the control params gives null here; routeDeepLink ignores
                // null, but the else branch still stores the nulls as pending values.
                String view = map.get("view");
                String detailid = map.get("detailid");

                LogUtils.d("isExsitMianActivity", isTaskRunning(HomePageActivity.class) + "");
                // A running home task means the link opens now. Otherwise the pair waits in
                // HomePageActivity's static fields and no screen is launched from here.
                if (isTaskRunning(HomePageActivity.class)) {
                    routeDeepLink(view, detailid, this);
                } else {
                    HomePageActivity.pendingJpushType = view;
                    HomePageActivity.pendingJpushValue = detailid;
                }
            } else {
                Uri uri = getIntent().getData();
                LogUtils.e("LinkedME-Demo", "uri: " + uri);
                String view = uri.getQueryParameter("view");
                String detailid = uri.getQueryParameter("detailid");
                // Unlike the LinkedME branch, pending values are written only when the URI carries
                // a view parameter, so a URI without one leaves earlier pending values untouched.
                if (view != null) {
                    if (isTaskRunning(HomePageActivity.class)) {
                        routeDeepLink(view, detailid, this);
                    } else {
                        HomePageActivity.pendingJpushType = view;
                        HomePageActivity.pendingJpushValue = detailid;
                    }
                }
            }
        }
        // Runs on every path, so this trampoline activity never stays on screen.
        finish();
    }

    /**
     * Launches only when both values are non-empty and the type is exactly "newsdetail". Example:
     * ("newsdetail", "42") calls NewsDetailActivity.launchById with "42", while ("newsdetail", "")
     * or ("video", "42") does nothing.
     */
    public static void routeDeepLink(String type, String id, Context context) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            if (type.equals("newsdetail")) {
                NewsDetailActivity.launchById(context, id);
            }
        }
    }

    /**
     * Resolves the class to a ComponentName and then scans running tasks for one whose root
     * activity matches. If the class does not resolve, the result is false. An instance that sits
     * above a different root activity is not counted.
     */
    private boolean isTaskRunning(Class<?> cls) {
        boolean isrunning = false;
        Intent intent = new Intent(this, cls);
        ComponentName cn = intent.resolveActivity(getPackageManager());
        if (cn != null) {
            ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

            // Only the first 10 tasks are checked, and on newer Android releases this call reports
            // only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo info : taskInfo) {

                if (info.baseActivity.equals(cn)) {
                    isrunning = true;
                    break;
                }
            }
        }
        return isrunning;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate, so the base class's creation work falls inside
        // the measured span.
        TraceManager.startActivityTrace(MiddleActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(MiddleActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(MiddleActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(MiddleActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
