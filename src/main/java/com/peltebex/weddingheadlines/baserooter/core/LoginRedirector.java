package com.peltebex.weddingheadlines.baserooter.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.login.LoginQuickAliActivity;

/**
 * Opens the login screen (the one-tap screen, which hands on to the phone-code login). While a
 * login screen is open further requests are ignored, so several failed requests open it once;
 * LoginActivity.finish calls resetLoginState.
 */
public class LoginRedirector {

    private static LoginRedirector instance;

    private boolean loginStarted = false;

    private LoginRedirector() {
    }

    public static synchronized LoginRedirector getInstance() {
        if (instance == null) {
            instance = new LoginRedirector();
        }
        return instance;
    }

    public void startQuickLogin(Context context) {
        if (context == null || loginStarted) {
            return;
        }
        loginStarted = true;
        Intent intent = new Intent(context, LoginQuickAliActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public void redirectToLogin(Activity activity) {
        startQuickLogin(activity);
    }

    public void resetLoginState() {
        loginStarted = false;
    }
}
