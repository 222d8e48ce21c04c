package com.peltebex.weddingheadlines.event;

/**
 * EventBus event: the article detail of NewsDetailFragment arrived.
 */
public class NewsDetailLoadedEvent {
}
