package com.peltebex.weddingheadlines.event;

/**
 * EventBus event: the comment list of NewsDetailFragment arrived.
 */
public class NewsCommentLoadedEvent {
}
