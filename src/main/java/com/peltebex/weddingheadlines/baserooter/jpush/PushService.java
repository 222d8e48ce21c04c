/*
 * Subclasses JCommonService with no members, inheriting all of its behaviour unchanged.
 */
package com.peltebex.weddingheadlines.baserooter.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
