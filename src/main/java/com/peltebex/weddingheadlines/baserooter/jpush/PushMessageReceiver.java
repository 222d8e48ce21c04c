/*
 * Subclasses JPushMessageReceiver without overriding anything, so every callback keeps the
 * library's default handling.
 */
package com.peltebex.weddingheadlines.baserooter.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {

}
