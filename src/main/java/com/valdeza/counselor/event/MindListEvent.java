/*
 * Carries a list of PerMindInfo entries plus a boolean end flag.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.PerMindInfo;

import java.util.List;

public class MindListEvent extends BaseEvent {
    public List<PerMindInfo> dataList;
    public boolean end;
}
