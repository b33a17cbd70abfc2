/*
 * Standalone event built one of two ways: by commentId alone, or by newsId together with a
 * Comment; fields left unset stay 0 or null.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.Comment;

/**
 * 消息改变状态
 */

public class CommentBusiEvent {
    public long commentId;
    public long newsId;
    public Comment comment;

    public CommentBusiEvent(long commentId) {
        this.commentId = commentId;
    }

    public CommentBusiEvent(long newsId, Comment comment) {
        this.newsId = newsId;
        this.comment = comment;
    }
}
