package com.peltebex.weddingheadlines.baserooter.login;

import android.app.Activity;
import android.os.Bundle;

/**
 * The one-tap ("quick") login screen. It belongs to a carrier sign-in service that is not available
 * in this build, so this is a plain stand-in screen: it hands on to the phone-code LoginActivity
 * and closes itself.
 */
public class LoginQuickAliActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.start(this);
        finish();
    }
}
