/*
 * Paged result of ApplyInfo entries, with an end flag sent alongside the list.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.family.ApplyInfo;

import java.util.List;

/**
 * 添加者
 */

public class ApplyListEvent extends BaseEvent {
    public List<ApplyInfo> dataList;
    public boolean end;
}
