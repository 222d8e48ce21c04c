package com.peltebex.weddingheadlines.event;

/**
 * EventBus event: the login state changed; MineFragment redraws its header on it.
 */
public class LoginStateEvent {
}
