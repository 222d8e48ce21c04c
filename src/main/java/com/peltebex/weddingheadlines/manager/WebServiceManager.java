/*
 * Sets up the customer-service chat SDK, logs the current user into it, and either opens a chat or
 * sends the user to quick login. initWebService applies the chat colour theme and then logs in
 * with the stored user id. On success it registers a message callback and, if openChatAfterLogin
 * is set, opens the chat straight away. openWebService and sendProphetMessages share one path that
 * clears that flag and calls openChat only when the user is logged in. releaseWebService closes
 * the SDK session.
 */
package com.peltebex.weddingheadlines.manager;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.example.weblibrary.Bean.TitleTheme;
import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.callback.CloseCallback;
import com.example.weblibrary.callback.LoginCallback;
import com.example.weblibrary.callback.MessageCallback;
import com.example.weblibrary.client.WebServiceClient;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseLoginBean;

/**
 * 客服聊天：初始化、登录及打开会话
 */
public class WebServiceManager {

    /**
     * Set to true as soon as initWebService starts, before login has succeeded, so it records only
     * that setup was attempted; a failed login leaves it true.
     */
    public static boolean initialized = false;
    // 登录成功后是否直接打开聊天
    public static boolean openChatAfterLogin = false;

    //渠道Id
    public static final String WEB_CHANNEL_ID = "YOUR_CHANNEL_ID";

    //AppKey
    public static final String WEB_APP_KEY = "YOUR_APP_KEY";

    /**
     * 初始化客服sdk并登录
     */
    public static void initWebService(final Context context) {
        initialized = true;
        //设置主题颜色
        WebServiceClient.getInstance().colorBuilder()
                .setStatusBarColor(context.getResources().getColor(R.color.E03E5D)) //设置状态栏颜色
                .setTitleTheme(TitleTheme.white)
                .setTitleTextColor(context.getResources().getColor(R.color.white))
                .setTitleBarColor(context.getResources().getColor(R.color.a62778C)) //设置标题栏颜色
                .setBubbleColor(context.getResources().getColor(R.color.E03E5D)) //设置聊天界面气泡颜色
                .setCustomBubbleColor(Color.WHITE) //设置自定义消息气泡颜色
                .setBubbleAlpha(0.5) //设置气泡透明度
                .setChatBackgroundColor(context.getResources().getColor(R.color.white)) //设置聊天界面背景色
                .setTextColor(Color.BLACK) //设置主题字体颜色 仅限于聊天界面
                .setIconAlpha(0.5)
                .apply();

        //登录接口
        String visitorId = UserInfoManager.getUserInfo(context).id;

        Log.i("HL53ServerManager", "LoginService: " + visitorId);
        // Login is asynchronous and the callbacks fire later. The final context is captured so
        // that the success path can read the user and open the chat.
        WebServiceClient.getInstance().login(visitorId, new LoginCallback() {
            @Override
            public void onSuccess(String visitorId) {
                Log.i("HL53ServerManager", "登录服务成功 visitorId: " + visitorId);
                //注册消息回调
                String userId = UserInfoManager.getUserInfo(context).id;
                Log.i("HL53ServerManager", "registerMessageCallback: " + userId);
                // The user id is read again at callback time, and the message callback is
                // registered only when that id is non-empty.
                if (!userId.isEmpty()) {
                    WebServiceClient.getInstance().setMessageCallback(userId, new MessageCallback() {
                        @Override
                        public void onSuccess(String message) {
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });
                }
                // Opening from here does not loop, because sendProphetMessages resets
                // openChatAfterLogin to false before it opens anything.
                if (openChatAfterLogin) {
                    openWebService(context);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.i("HL53ServerManager", "登录服务失败: " + error);
                // Clears any pending auto-open, so a later successful login does not open the chat
                // on its own.
                openChatAfterLogin = false;
            }
        });
    }

    /**
     * 启动客服聊天
     */
    public static void openWebService(final Context context) {
        // Passes one empty string, so messages has length 1 and openChat receives a one-element
        // list whose message text is empty rather than a null list.
        sendProphetMessages(context, new String());
    }

    /**
     * 释放客服资源
     */
    public static void releaseWebService() {
        // An Exception thrown by close is caught and printed here, so releasing does not pass it
        // on to the caller.
        try {
            WebServiceClient.getInstance().close(new CloseCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendProphetMessages(final Context context, String... messages) {
        List<WebProphetMessage> data = null;
        // A null or empty messages array leaves data null. Otherwise each string becomes one
        // message of type "1", in input order; two strings, for example, give a two-element list.
        if (messages != null && messages.length != 0) {
            data = new ArrayList<>();
            for (int i = 0; i < messages.length; i++) {
                WebProphetMessage webProphetMessage = new WebProphetMessage();
                webProphetMessage.setMsg(messages[i]);
                webProphetMessage.setType("1");
                data.add(webProphetMessage);
            }
        }

        // Cleared before either branch, so a pending auto-open from initWebService is cancelled
        // whether the chat opens now or the user is sent to log in.
        openChatAfterLogin = false;

        // 未登录则弹到quicklogin
        if (BaseLoginBean.isLogin()) {
            WebServiceClient.getInstance().openChat(WEB_CHANNEL_ID, "1", "", context, data);
        } else {
            LoginRedirector.getInstance().startQuickLogin(context);
        }
    }
}
