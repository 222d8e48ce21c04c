package com.peltebex.weddingheadlines.baserooter.core;

import android.app.Activity;
import android.content.Context;

import com.peltebex.weddingheadlines.event.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Puts the app back into its logged-out state: used on logout, after the server was switched, on
 * a first run and when a request answers "not logged in" (-1003). The stored login data and the
 * user profile are cleared and the login-state watchers are told.
 */
public class AppInitializer {

    public static void initializeApp(Context context) {
        UserSession.logout(context);
        EventBus.getDefault().post(new LoginStateEvent());
    }

    public static void reset(Activity activity) {
        initializeApp(activity);
    }
}
