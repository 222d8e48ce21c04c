// Stand-in for the JPush Android client's JPushMessageReceiver (library not served here): the
// receiver base for JPush's own broadcasts; without the push service there is nothing to handle.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
