// Stand-in for Umeng share's DingCallBack (library not served here): the base of the screen
// DingTalk returns to after a share. The share result cannot be handed to Umeng here, so the
// screen only closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
