/*
 * Carries one Comment object together with a long fbId.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.Comment;

public class FeedbackEvent extends BaseEvent {
    public Comment comment;
    public long fbId;
}
