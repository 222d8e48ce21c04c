package com.peltebex.weddingheadlines.event;

/**
 * EventBus event: the comments of the open article should be reloaded (NewsDetailFragment subscribes).
 */
public class CommentRefreshEvent {
}
