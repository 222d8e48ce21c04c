package com.peltebex.weddingheadlines.baserooter.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;

/**
 * Starts the app's screens. A screen that needs a login opens the login screen first when nobody
 * is logged in; the intent goes along and is started after the login succeeds.
 */
public class ActivityNavigator {

    public static void startActivityWithLogin(Context context, Intent intent, boolean needLogin) {
        startActivityWithLoginAndCustomAnim(context, intent, needLogin, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startActivityWithLoginAndCustomAnim(Context context, Intent intent, boolean needLogin, int enterAnim, int exitAnim) {
        if (needLogin && !UserSession.isLoggedIn()) {
            LoginActivity.startWithIntent(context, intent);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Shared-element start: the view moves into the new screen under the given transition name.
     */
    public static void startActivityWithTransition(Context context, Intent intent, View view, String transitionName) {
        if (context instanceof Activity && view != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, transitionName);
            ActivityCompat.startActivity(context, intent, options.toBundle());
        } else {
            startActivityWithLoginAndCustomAnim(context, intent, false, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
