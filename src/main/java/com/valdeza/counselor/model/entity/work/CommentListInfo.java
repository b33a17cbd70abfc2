/*
 * Has no setters, so its fields come only from parsing the reply; list stays null when the reply
 * has none.
 */
package com.valdeza.counselor.model.entity.work;

import java.util.List;

/**
 * One page of comments on a post (bbsCommentList) and the total count.
 */
public class CommentListInfo {
    private int total;
    private List<CommentList> list;

    public int getTotal() {
        return total;
    }

    public List<CommentList> getList() {
        return list;
    }
}
