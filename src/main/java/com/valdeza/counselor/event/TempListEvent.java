/*
 * Event carrying a list of Temp entries. Its end flag starts as true.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.followup.Temp;

import java.util.List;

/**
 * 模板事件
 *
 */
public class TempListEvent extends BaseEvent {
    public boolean end = true;
    public List<Temp> dataList;
}
