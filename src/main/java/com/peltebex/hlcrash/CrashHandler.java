/*
 * Catches uncaught exceptions and writes a text report, shaped by a CrashBody, into the private
 * preferences file errorInfo under the key data. uploadSavedCrashInfo posts that report on a later
 * call. init must run first: it stores the context and config and, when enabled, makes the
 * singleton the default handler while keeping the previous one. On a crash, uncaughtException
 * saves the report, then hands the exception to the previous handler or ends the process.
 * uploadSavedCrashInfo wraps the saved text in JSON, posts it to the configured URL and clears it
 * after a successful response.
 */
package com.peltebex.hlcrash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandlerRobot";
    /**
     * This is the handler that was the default before init ran. It is captured only while still
     * null, so a later init does not replace it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private static CrashHandler INSTANCE = new CrashHandler();

    private CrashBody config;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public CrashBody getConfig() {
        return config;
    }

    /**
     * 上传之前保存的异常
     */
    public void uploadSavedCrashInfo() {
        // config is non-null only after init, which also sets context, so this guard keeps the
        // context lookup below from running before init.
        if (config == null || !config.enabled) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString("data", "");
        if (!data.equals("")) {
            JSONObject json = new JSONObject();
            try {
                json.put("msgtype", "text");
                JSONObject text = new JSONObject();
                text.put("content", data);
                // The text value is the nested object serialized as a string, not an object. A
                // saved report abc gives the body
                // {"msgtype":"text","text":"{\"content\":\"abc\"}"}.
                json.put("text", text.toString());
                OkHttpClient mClient = new OkHttpClient();
                final MediaType type = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(type, json.toString());
                // With no URL, the method returns before any request is made and the saved report
                // is kept.
                if (TextUtils.isEmpty(config.uploadUrl)) {
                    return;
                }
                Request request = OkHttp3Instrumentation.build(new Request.Builder().url(config.uploadUrl).post(body));
                // execute() is synchronous: it blocks until a response arrives or an IOException
                // is thrown. Android rejects network calls on the main thread, so this method has
                // to be called from a background thread.
                Response response = OkHttp3Instrumentation.newCall(mClient, request).execute();
                if (response.isSuccessful()) {
                    Log.i(TAG, "success:" + response.body().toString());
                    // The stored report is cleared only after a 2xx response, so a failed upload
                    // leaves it for the next call.
                    sharedPreferences.edit().putString("data", "").commit();
                } else {
                    Log.i(TAG, "failed:" + response.body().toString());
                }
                response.close();
            } catch (JSONException e) {
                // JSON and network failures are only printed, and the saved report stays for the
                // next attempt.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The report is written before delegating, because the previous handler may end the process
     * and nothing after it would then run.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 创建报告
        buildCrashReport(ex);

        // 把异常继续传递下去
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The config is stored even when disabled, so getConfig returns it. A second call (a new
     * config after login) only replaces the config: the handler is installed once.
     */
    public void init(Context context,CrashBody crashBody) {
        this.context = context;
        this.config = crashBody;
        if(!crashBody.enabled){
            return;
        }
        // Skips installing when this singleton is already the default. Otherwise it would store
        // itself as defaultHandler, and uncaughtException would call itself without end.
        if (defaultHandler == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 创建崩溃报告（格式化错误信息，储存到SharedPreferences中）
     *
     * @param ex 抛出的异常
     */
    private void buildCrashReport(Throwable ex) {
        if(config==null){
            return;
        }
        StringBuffer sb = new StringBuffer();
        PackageManager pm = context.getPackageManager();
        // 获取app包信息
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (config.includeSystemEnv) {
                sb.append("系统环境：");
                sb.append("Android");
                sb.append("\n");
            }
            if (config.includeAppName) {
                // labelRes is 0 when the label is a plain string rather than a resource. getString
                // then throws Resources.NotFoundException, the generic catch below takes it, and
                // the package name and version lines later in this try are skipped too.
                int labelRes = pi.applicationInfo.labelRes;
                sb.append("应用名：");
                sb.append(context.getResources().getString(labelRes));
                sb.append("\n");
            }
            if (config.includePackageName) {
                sb.append("应用包名：");
                sb.append(pi.packageName);
                sb.append("\n");
            }
            if (config.includeAppVersion) {
                sb.append("应用版本：");
                sb.append(pi.versionName);
                sb.append("\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
            // The API and build environment lines are written on every report whatever the flags
            // are.
            sb.append("接口环境：");
            sb.append(config.productionApi ? "正式" : "测试");
        sb.append("\n");
            sb.append("打包环境：");
            sb.append(config.productionBuild ? "正式" : "测试");
        sb.append("\n");
        if (config.includeTime) {
            sb.append("发生时间：");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = formatter.format(new Date());
            sb.append(date);
            sb.append("\n");
        }

        // 设备信息
        if (config.includeOsVersion) {
            sb.append("系统版本：");
            // Joins the release and the API level with an underscore, so release 13 on API 33
            // gives 13_33.
            sb.append(Build.VERSION.RELEASE);
            sb.append("_");
            sb.append(Build.VERSION.SDK_INT);
            sb.append("\n");
        }
        if (config.includeDeviceModel) {
            sb.append("系统型号：");
            sb.append(Build.MODEL);
            sb.append("\n");
        }
        if(!TextUtils.isEmpty(config.channel)){
            sb.append("分发渠道 ：");
            sb.append(config.channel);
            sb.append("\n");
        }
        if(!TextUtils.isEmpty(config.userId)){
            sb.append("用户ID ：");
            sb.append(config.userId);
            sb.append("\n");
        }
        if(!TextUtils.isEmpty(config.userAccount)){
            sb.append("用户账号：");
            sb.append(config.userAccount);
            sb.append("\n");
        }
        if(!TextUtils.isEmpty(config.accountNickname)){
            sb.append("账号昵称：");
            sb.append(config.accountNickname);
            sb.append("\n");
        }

        if(config.includeExceptionInfo){
            sb.append("异常信息：");
            // Only the message is written, with no type or stack trace; a Throwable without a
            // message appends the text null.
            sb.append(ex.getMessage());
            sb.append("\n");
        }

        if(!TextUtils.isEmpty(config.buglyUrl)){
            sb.append("bugly地址：");
            sb.append(config.buglyUrl);
            sb.append("\n");
        }
        if(config.extra != null && config.extra.length() > 0){
            sb.append(config.extra);
            sb.append("\n");
        }
        Log.e(TAG, sb.toString());
        SharedPreferences sharedPreferences = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        // commit writes synchronously, unlike apply, because the process ends right after this
        // method. Each crash overwrites the previous unsent report under the same key.
        sharedPreferences.edit().putString("data", sb.toString()).commit();
    }

}
