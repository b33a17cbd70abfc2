/*
 * Holds a list of comment pages for whoever needs them; the list is null until setList is called.
 */
package com.valdeza.counselor.model.entity.sign;

import com.valdeza.counselor.model.entity.work.CommentList;

import java.util.List;

/**
 * Sticky carrier of the latest comment page, so an open comment dialog can refresh its replies.
 */
public class EvluateInfo1 {
    private List<CommentList> list;

    public List<CommentList> getList() {
        return list;
    }

    /**
     * Stores the reference itself, so later changes to the caller's list show here.
     */
    public void setList(List<CommentList> list) {
        this.list = list;
    }
}
