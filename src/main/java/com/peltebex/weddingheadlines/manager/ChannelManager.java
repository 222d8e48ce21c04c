/*
 * Reads the build's Walle channel from the application context and falls back to
 * "peltebex_default" when none is present.
 */
package com.peltebex.weddingheadlines.manager;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelManager {
    public static String getChannel(Context context) {
        return WalleChannelReader.getChannel(context.getApplicationContext()) == null ? "peltebex_default" : WalleChannelReader.getChannel(context.getApplicationContext());
    }
}
