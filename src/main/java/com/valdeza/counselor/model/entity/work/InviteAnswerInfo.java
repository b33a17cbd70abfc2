/*
 * A read-only holder filled by parsing; list stays null when absent.
 */
package com.valdeza.counselor.model.entity.work;

import java.util.List;

/**
 * One page of group posts (bbsSunjectList).
 */
public class InviteAnswerInfo {
    private List<InviteAnswerList> list;

    public List<InviteAnswerList> getList() {
        return list;
    }
}
