/*
 * Event carrying a list of SpecialService entries and an end flag that starts as false.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.org.SpecialService;

import java.util.List;

/**
 * 专科列表事件
 *
 */
public class SpecialServiceListEvent extends BaseEvent {
    public List<SpecialService> dataList;
    public boolean end;
}
