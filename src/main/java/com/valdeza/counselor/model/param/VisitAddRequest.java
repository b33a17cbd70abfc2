/*
 * Holds a visit name, tempId, userId, visitId, isWarn flag, visit time, and a list of VisitLogInfo
 * items that stays null until set.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.followup.VisitLogInfo;

import java.util.List;

public class VisitAddRequest {
    public String visitName;
    public long tempId;
    public long userId;
    public long visitId;
    public long isWarn;
    public String visitTime;
    public List<VisitLogInfo> itemList;
}
