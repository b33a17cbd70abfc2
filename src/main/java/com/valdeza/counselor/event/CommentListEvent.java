/*
 * Event carrying a list of news comments and an end flag; constructors mirror BaseEvent's, with
 * eventType 0 by default.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.Comment;

import java.util.List;

/**
 * 评论列表
 */

public class CommentListEvent extends BaseEvent {
    public List<Comment> commentList;
    public boolean end;

    public CommentListEvent() {
    }

    public CommentListEvent(int eventType) {
        super(eventType);
    }
}
