package com.peltebex.weddingheadlines.baserooter.core;

import android.content.Context;

import com.peltebex.weddingheadlines.baserooter.bean.DataEventParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends custom events with their parameters to the app's analytics service (Umeng).
 */
public class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(Context context, String eventId, DataEventParams params) {
        Map<String, String> map = new HashMap<>();
        for (String key : params.stringPropertyNames()) {
            map.put(key, params.getProperty(key));
        }
        MobclickAgent.onEvent(context, eventId, map);
    }
}
