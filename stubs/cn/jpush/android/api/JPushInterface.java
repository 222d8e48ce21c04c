// Stand-in for the JPush Android client's JPushInterface (library not served here): the push
// service is not available, so init, the channel, the notification builders, the alias and the
// tags are accepted and dropped.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }


    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
