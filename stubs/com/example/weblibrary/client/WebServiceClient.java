// Stand-in for the customer-service chat SDK's WebServiceClient (com.example.weblibrary, not
// served here): the chat service cannot be had here. There is no chat screen, so the chat colours
// are accepted and dropped; login reports a failure, the message callback is dropped (no message
// ever comes), opening a chat does nothing and close succeeds at once.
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
    }

    public void openChat(String channelId, String type, String extra, Context context, List<WebProphetMessage> messages) {
        Log.w(TAG, "Customer service chat is not available (channel " + channelId + ")");
    }

    public void close(CloseCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Chat screen colours; there is no chat screen, so they are not kept. */
    public class ColorBuilder {

        public ColorBuilder setStatusBarColor(int color) {
            return this;
        }

        public ColorBuilder setTitleTheme(TitleTheme theme) {
            return this;
        }

        public ColorBuilder setTitleTextColor(int color) {
            return this;
        }

        public ColorBuilder setTitleBarColor(int color) {
            return this;
        }

        public ColorBuilder setBubbleColor(int color) {
            return this;
        }

        public ColorBuilder setCustomBubbleColor(int color) {
            return this;
        }

        public ColorBuilder setBubbleAlpha(double alpha) {
            return this;
        }

        public ColorBuilder setChatBackgroundColor(int color) {
            return this;
        }

        public ColorBuilder setTextColor(int color) {
            return this;
        }

        public ColorBuilder setIconAlpha(double alpha) {
            return this;
        }

        public void apply() {
        }
    }
}
