// Stand-in for the customer-service chat SDK's HlServerManager (com.example.weblibrary, not
// served here): the chat server cannot be reached here, so init reports an error and sync has
// nothing to do.
package com.example.weblibrary.manager;

import android.content.Context;

import com.example.weblibrary.callback.ServerInitCallback;

public class HlServerManager {

    private static final HlServerManager INSTANCE = new HlServerManager();

    private HlServerManager() {
    }

    public static HlServerManager getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String appSecret, boolean debug, Context context, ServerInitCallback callback) {
        if (callback != null) {
            callback.onError("Customer service is not available");
        }
    }

    public void sync(String userId, String userName) {
    }
}
