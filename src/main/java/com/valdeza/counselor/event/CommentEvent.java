/*
 * Event carrying one CommentListInfo object; the int constructor only forwards eventType to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.work.CommentListInfo;

/**
 * 评论数据
 */

public class CommentEvent extends BaseEvent {

    public CommentListInfo data;

    public CommentEvent() {
    }

    public CommentEvent(int eventType) {
        super(eventType);
    }
}
