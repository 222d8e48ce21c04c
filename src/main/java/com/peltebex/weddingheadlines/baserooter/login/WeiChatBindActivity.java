/*
 * A login screen variant opened with a login status and a WeChatData payload. It reuses
 * LoginActivity's flow and, once login finishes, posts a WeChatBindEvent on the default EventBus
 * so other screens can react. Each lifecycle step is wrapped in performance-trace calls.
 */
package com.peltebex.weddingheadlines.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.event.WeChatBindEvent;
import com.peltebex.weddingheadlines.wxapi.bean.WeChatData;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class WeiChatBindActivity extends LoginActivity {
    /**
     * The extras are read back under the keys "login_status" and "wechat_data". The slide
     * transition is applied only when the caller is an Activity, because overridePendingTransition
     * exists only there.
     */
    public static void startWithWeChatData(Context context, String login_status, WeChatData weChatData) {
        Intent intent = new Intent(context, WeiChatBindActivity.class);
        intent.putExtra("login_status", login_status);
        intent.putExtra("wechat_data", weChatData);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void onLoginFinished() {
        // The parent's completion handling runs before the event is posted, so subscribers see the
        // state it leaves behind.
        super.onLoginFinished();
        EventBus.getDefault().post(new WeChatBindEvent());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override wraps its super call in trace begin and end calls, so the
        // measured span covers only that step.
        TraceManager.startActivityTrace(WeiChatBindActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(WeiChatBindActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(WeiChatBindActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(WeiChatBindActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
