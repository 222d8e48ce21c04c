/*
 * Handles broadcasts from the JPush library and logs every intent's extras. The EXTRA JSON is
 * parsed once into a ReceiveBean before the action is dispatched. Only a tapped notification acts
 * on it. Its type and value either open a banner target at once, when a task of this app is
 * running, or are stored in user preferences before the home intent is launched. Any exception
 * thrown inside the dispatch is caught and only logged.
 */
package com.peltebex.weddingheadlines.baserooter.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltebex.app.helper.AppHelper;
import com.peltebex.weddingheadlines.manager.BannerManager;

import common.util.log.LogUtils;

import app.util.UserPreferenceUtil;

import app.json.JsonUtils;

import java.util.Iterator;
import java.util.List;

import library.bean.BannerItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Log tag for every message in this receiver except the app-alive line, which uses its own
     * tag.
     */
    private static final String TAG = "JPush";

    /**
     * The action string selects the branch. Unknown actions fall through to the final debug log.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " +
                bundleToString(bundle));
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // Parsing happens before the action check, so both notification branches share the
            // same bean. If parsing throws, the catch at the bottom logs the message and no branch
            // runs.
            ReceiveBean bean = JsonUtils.fromJson(extra, ReceiveBean.class);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.d(TAG,
                        "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (bean != null) {
                    LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + JsonUtils.toJson(bean));
                    String type = bean.type;
                    String value = bean.value;
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
                LogUtils.d("ACTION_NOTIFICATION_OPENED", AppHelper.isAppAlive(context));
                // Decides the first split: a foreground app tries to reuse its running task,
                // otherwise the target is stored for a cold start.
                boolean foreground = AppHelper.isAppForeground(context);
                if (bean != null) {
                    String type = bean.type;
                    String value = bean.value;
                    if (foreground) {
                        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Scans at most 100 running tasks.
                        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(100);
                        boolean isAppBackground = true;
                        //判断应用是否在后台
                        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                            // The first task whose top activity belongs to this package is brought
                            // to the front, and the scan stops there.
                            if (runningTaskInfo.topActivity.getPackageName().equals(context
                                    .getPackageName())) {
                                mActivityManager.moveTaskToFront(runningTaskInfo.id, 0);
                                isAppBackground = false;
                                break;
                            }
                        }
                        // An empty type returns after the task has been moved to the front, so
                        // nothing is opened and nothing is stored.
                        if(TextUtils.isEmpty(type)){
                            return;
                        }
                        // A matching task means the banner item opens directly. With no match, the
                        // pair is stored under jpush_type and jpush_value and the home intent is
                        // started.
                        if(!isAppBackground){
                            //app在后台执行的操作
                            BannerItem item = new BannerItem(type,value);
                            BannerManager.openBannerItem(item, context);
                        }else{
                            //app被杀死执行的操作
                            UserPreferenceUtil.getInstance().putString(context,"jpush_type", type);
                            UserPreferenceUtil.getInstance().putString(context,"jpush_value", value);
                            AppHelper.startIntent(context,AppHelper.getHomeIntent(context));
                        }
                    } else {
                        //app被杀死执行的操作
                        UserPreferenceUtil.getInstance().putString(context,"jpush_type", type);
                        UserPreferenceUtil.getInstance().putString(context,"jpush_value", value);
                        AppHelper.startIntent(context,AppHelper.getHomeIntent(context));
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d(TAG,
                        "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Missing extra reads as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.d(TAG,
                        "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Only the exception message is logged at debug level. No stack trace is kept and
            // nothing is rethrown.
            LogUtils.d(TAG, e.getMessage());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Builds one line per extra. NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a
        // boolean, since Bundle.getString returns null for values that are not strings. Every
        // other key except EXTRA is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA logs an error and adds no line for that key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.e(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each JSON key becomes its own line. For example, {"type":"a","value":"b"}
                    // yields "key:cn.jpush.android.EXTRA, value: [type - a]" and a second line for
                    // value. Malformed JSON is logged and skipped.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
