package com.peltebex.weddingheadlines.baserooter.config;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets this device's push alias and tags on the push service (JPush), which targets pushes by
 * them.
 */
public class PushTagManager {

    /**
     * JPush matches each call to its result by a sequence number.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private PushTagManager() {
    }

    /**
     * A null or empty alias leaves the alias as it is. The tags replace the device's tags; null and
     * empty tags are skipped, and with none left the tags are not changed.
     */
    public static void setPushTags(Context context, String alias, String... tags) {
        if (context == null) {
            return;
        }
        if (alias != null && alias.length() > 0) {
            JPushInterface.setAlias(context, SEQUENCE.incrementAndGet(), alias);
        }
        Set<String> tagSet = new LinkedHashSet<>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && tag.length() > 0) {
                    tagSet.add(tag);
                }
            }
        }
        if (!tagSet.isEmpty()) {
            JPushInterface.setTags(context, SEQUENCE.incrementAndGet(), tagSet);
        }
    }
}
