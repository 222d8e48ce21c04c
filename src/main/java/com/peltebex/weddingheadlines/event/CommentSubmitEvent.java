package com.peltebex.weddingheadlines.event;

/**
 * EventBus event: a comment was posted (NewsDetailActivity after a successful submit).
 * It is a CommentRefreshEvent, so NewsDetailFragment's subscriber reloads the comments when it is
 * posted (EventBus delivers an event to the subscribers of its super classes).
 */
public class CommentSubmitEvent extends CommentRefreshEvent {
}
