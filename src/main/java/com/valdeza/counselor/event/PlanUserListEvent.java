/*
 * Carries a page of PlanUser with an end flag, using default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.PlanUser;

import java.util.List;

public class PlanUserListEvent extends BaseEvent {
    public List<PlanUser> dataList;
    /**
     * 读完标记
     */
    public boolean end;
}
