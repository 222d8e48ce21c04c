// Stand-in for the JPush Android client's BasicPushNotificationBuilder (library not served here):
// holds the notification style the project sets (status bar icon, defaults such as sound).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
