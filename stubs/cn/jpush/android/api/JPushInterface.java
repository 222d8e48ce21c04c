// Stand-in for the JPush Android client's JPushInterface (library not served here): the push
// service is not available; init, the channel and the notification builders are only kept in
// memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JPushInterface {

    private static volatile boolean initialized;
    private static volatile String channel;
    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        synchronized (BUILDERS) {
            BUILDERS.put(builderId, builder);
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
