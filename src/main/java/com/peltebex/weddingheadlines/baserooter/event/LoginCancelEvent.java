package com.peltebex.weddingheadlines.baserooter.event;

/**
 * EventBus event: the user backed out of WeChat phone binding (posted by LoginActivity).
 */
public class LoginCancelEvent {
}
