package com.peltebex.weddingheadlines.baserooter.event;

/**
 * EventBus event: a phone was bound to the WeChat account and the user is logged in (posted by WeiChatBindActivity).
 */
public class WeChatBindEvent {
}
