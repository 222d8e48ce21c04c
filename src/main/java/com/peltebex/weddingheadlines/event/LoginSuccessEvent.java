package com.peltebex.weddingheadlines.event;

/**
 * EventBus event: a login succeeded (posted by BaseLoginActivity.onLoginSuccess).
 */
public class LoginSuccessEvent {
}
