package com.peltebex.weddingheadlines.baserooter.event;

/**
 * EventBus event: login finished; open login screens close on it (posted by LoginActivity).
 */
public class LoginFinishEvent {
}
