// Stand-in for Umeng share's WXCallbackActivity (library not served here): the base of the screen
// WeChat returns to. It passes each incoming intent to handleIntent; Umeng's own handling of it
// cannot be had here, so the base handleIntent does nothing and subclasses do the work.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
    }
}
