/*
 * Configures the crash handler singleton with build, device and channel details and the logged-in
 * user's identity, and can refresh that identity later. initCrashReport must run first, because
 * updateCrashReportUser reads the config it stored and does nothing when that config or its
 * builder is null.
 */
package com.peltebex.weddingheadlines.manager;

import android.content.Context;

import com.peltebex.hlcrash.CrashBody;
import com.peltebex.hlcrash.CrashHandler;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserBean;

public class CrashReporter {

    public static void initCrashReport(Context context) {
        //默认构造
        CrashBody.Builder builder = new CrashBody.Builder(context).setEnabled(AppConfig.isEnableCrashReport()) // 是否启用崩溃管理
                .setProductionApi(true)
                .setIncludeSystemEnv(true) // 是否包括系统信息
                .setIncludeAppName(true) // 是否包括App名称信息
                .setChannel(ChannelManager.getChannel(context)) // 设置渠道信息
                .setIncludePackageName(true) // 是否包括包名称信息
                .setIncludeAppVersion(true) // 是否包括版本信息
                .setProductionBuild(AppConfig.isReleaseServer())
                .setIncludeDebugInfo(AppConfig.isDebugMode()) // 是否包括调试信息
                .setIncludeTime(true) // 是否包括时间
                .setIncludeOsVersion(true) // 是否包括操作系统版本信息
                .setIncludeDeviceModel(true) // 是否包括设备型号信息
                .setUploadUrl(AppConfig.CRASH_REPORT_URL) // 钉钉接口
                .setBuglyUrl("https://bugly.qq.com/v2/crash-reporting/crashes/YOUR_BUGLY_APP_ID?pid=1"); // bugly接口
        // User id, phone and username are attached only when a session exists; otherwise this
        // method sets no user fields.
        if (UserSession.isLoggedIn()) {
            UserBean userBean = UserInfoManager.getUserInfo(PelteBexApplication.getInstance());
            builder = builder.setUserId(userBean.id).setUserAccount(userBean.phone).setAccountNickname(userBean.username); // 设置用户id  用户昵称  用户手机号
        }
        CrashBody body = builder.build();
        CrashHandler.getInstance().init(context, body);
    }

    /**
     * 重新设置用户各属性
     */
    public static void updateCrashReportUser(Context context) {
        CrashBody body = CrashHandler.getInstance().getConfig();
        if (UserSession.isLoggedIn()) {
            UserBean userBean = UserInfoManager.getUserInfo(PelteBexApplication.getInstance());
            // Updates the stored builder in place, so the rebuild below picks up the new identity.
            if (body != null && body.getBuilder() != null) {
                body.getBuilder().setUserId(userBean.id).setUserAccount(userBean.phone).setAccountNickname(userBean.username); // 设置用户id  用户昵称  用户手机号
            }
        }
        // Re-initialisation runs even when the user is logged out, rebuilding from the builder as
        // it currently stands.
        if (body != null && body.getBuilder() != null) {
            CrashHandler.getInstance().init(context, body.getBuilder().build());
        }
    }
}
