package com.peltebex.weddingheadlines.baserooter.config;

import android.content.Context;

import java.util.Arrays;
import java.util.LinkedHashSet;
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
     * The tags replace the device's tags. The alias is left as it is (the app sets none, so it
     * passes null).
     */
    public static void setPushTags(Context context, String alias, String... tags) {
        JPushInterface.setTags(context, SEQUENCE.incrementAndGet(), new LinkedHashSet<>(Arrays.asList(tags)));
    }
}
