// Stand-in for the customer-service chat SDK's WebServiceClient (com.example.weblibrary, not
// served here): the chat service cannot be had here. The chat colours are kept, login reports a
// failure, the message callback is kept but never called, opening a chat does nothing and close
// succeeds at once.
package com.example.weblibrary.client;

import android.content.Context;
import android.util.Log;

import com.example.weblibrary.Bean.TitleTheme;
import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.callback.CloseCallback;
import com.example.weblibrary.callback.LoginCallback;
import com.example.weblibrary.callback.MessageCallback;

import java.util.List;

public class WebServiceClient {

    private static final String TAG = "WebServiceClient";
    private static final WebServiceClient INSTANCE = new WebServiceClient();

    private ColorBuilder colors;
    private String messageUserId;
    private MessageCallback messageCallback;

    private WebServiceClient() {
    }

    public static WebServiceClient getInstance() {
        return INSTANCE;
    }

    public ColorBuilder colorBuilder() {
        return new ColorBuilder();
    }

    public void login(String visitorId, LoginCallback callback) {
        if (callback != null) {
            callback.onFailure("Customer service is not available");
        }
    }

    public void setMessageCallback(String userId, MessageCallback callback) {
        messageUserId = userId;
        messageCallback = callback;
    }

    public void openChat(String channelId, String type, String extra, Context context, List<WebProphetMessage> messages) {
        Log.w(TAG, "Customer service chat is not available (channel " + channelId + ")");
    }

    public void close(CloseCallback callback) {
        messageUserId = null;
        messageCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Chat screen colours; apply() makes them the client's colours. */
    public class ColorBuilder {

        private int statusBarColor;
        private TitleTheme titleTheme;
        private int titleTextColor;
        private int titleBarColor;
        private int bubbleColor;
        private int customBubbleColor;
        private double bubbleAlpha = 1.0;
        private int chatBackgroundColor;
        private int textColor;
        private double iconAlpha = 1.0;

        public ColorBuilder setStatusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public ColorBuilder setTitleTheme(TitleTheme theme) {
            titleTheme = theme;
            return this;
        }

        public ColorBuilder setTitleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public ColorBuilder setTitleBarColor(int color) {
            titleBarColor = color;
            return this;
        }

        public ColorBuilder setBubbleColor(int color) {
            bubbleColor = color;
            return this;
        }

        public ColorBuilder setCustomBubbleColor(int color) {
            customBubbleColor = color;
            return this;
        }

        public ColorBuilder setBubbleAlpha(double alpha) {
            bubbleAlpha = alpha;
            return this;
        }

        public ColorBuilder setChatBackgroundColor(int color) {
            chatBackgroundColor = color;
            return this;
        }

        public ColorBuilder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public ColorBuilder setIconAlpha(double alpha) {
            iconAlpha = alpha;
            return this;
        }

        public void apply() {
            colors = this;
        }
    }
}
